/*
 * Defines the shared shape of an alert event. Subclasses supply the archive, the initiator and the
 * server-side states. This base class adds states attached locally and picks the current state
 * from both sources. It also defines equality, hashing, text form and copying, all through the
 * abstract accessors. Both state lists are read again on each call, so addState changes what
 * state(), equals and toString report right away.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.events.EventWithBounds
import com.pelrafen.model.events.EventWithDuration
import com.google.gson.annotations.Expose

/**
 * Alert Event Model
 */

abstract class Alert : AxxonNextBaseEvent(), EventWithBounds, EventWithDuration {

    /**
     * The value is the same for every alert, so although equals and hashCode include it, it never
     * tells two alerts apart.
     */
    final override val type: String get() = "alert"

    /**
     * Имя архива.
     */
    abstract fun archive(): String

    /**
     * Имя инициатора.
     */
    abstract fun initiator(): String

    /**
     * Тип инициатора.
     */
    abstract fun initiatorType(): String

    abstract fun states(): List<AlertState>

    override fun bounds(): List<Bounds> = emptyList()

    override fun description(): String = ""

    override fun toString(): String {
        return StringBuilder()
            .append("Alert{").append(id()).append(" ").append(state().state).append(" ")
            .append(time())
            .append("}")
            .toString()
    }

    /**
     * Compares archive, initiator, initiator type, current state, description, type and bounds;
     * id, time and camera are not compared, so two alerts with different ids can be equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is Alert && archive() == other.archive() && initiator() == other.initiator() &&
                initiatorType() == other.initiatorType() && state() == other.state() && description() == other.description() &&
                type == other.type && bounds() == other.bounds()
    }

    /**
     * Hashes only fields that equals also compares, so equal alerts share a hash even though state
     * and bounds are left out.
     */
    override fun hashCode(): Int {
        return listOf(archive(), initiator(), initiatorType(), description(), type).hashCode()
    }

    /**
     * Holds states added through addState after construction; Expose marks it as excluded from
     * Gson in both directions.
     */
    @Expose(deserialize = false, serialize = false)
    private val statesMore: MutableList<AlertState> = mutableListOf()

    /**
     * Merges both lists and takes the state whose State has the highest ordinal, e.g. ordinals 1
     * and 3 give the 3; sortedBy is stable, so on a tie an added state wins over one from
     * states(); with no states at all it returns a fresh default AlertState.
     */
    fun state() = (states() + statesMore).sortedBy { it.state.ordinal }.lastOrNull() ?: AlertState()

    fun addState(state: AlertState) {
        statesMore.add(state)
    }

    /**
     * Returns a view that forwards each accessor to this alert on every call, so later changes to
     * the source show through; the view's own list of added states starts empty and its serverId
     * is -1.
     */
    fun copy() = object : Alert() {
        override fun time(): Long {
            return this@Alert.time()
        }

        override fun id(): String {
            return this@Alert.id()
        }

        override var serverId: Long = -1L

        override fun cameraId(): String {
            return this@Alert.cameraId()
        }

        override fun bounds(): List<Bounds> {
            return this@Alert.bounds()
        }

        override fun duration(): TimeInterval {
            return this@Alert.duration()
        }

        override fun description(): String {
            return this@Alert.description()
        }

        override fun archive(): String {
            return this@Alert.archive()
        }

        override fun initiator(): String {
            return this@Alert.initiator()
        }

        override fun initiatorType(): String {
            return this@Alert.initiatorType()
        }

        override fun states(): List<AlertState> {
            return this@Alert.states()
        }
    }
}
