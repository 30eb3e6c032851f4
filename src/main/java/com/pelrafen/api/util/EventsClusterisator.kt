/*
 * Groups time-ranged events into clusters. The toCluster methods turn a single detector event or
 * alert into a one-type cluster. cluster then sorts clusters by start time and repeatedly fuses
 * neighbours that overlap or lie closer than a minimum gap. Each cluster counts its member event
 * types in items, and merge adds two such counts key by key. A fused cluster keeps the earlier
 * member's id and server id, drops bounds, and reports type "cluster".
 */
package com.pelrafen.api.util

import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.model.events.EventWithBounds
import com.pelrafen.model.events.EventWithDuration
import java.util.logging.Logger

/**
 * @suppress
 */
object EventsClusterisator {

    private val log = Logger.getLogger(EventsClusterisator::class.java.name)

    private val DetectorEvent.items: Map<String, Int>
        get() = when (this) {
            is EventsClusterisator.Cluster -> this.items
            else -> mapOf(type to 1)
        }

    /**
     * Returns a new list and leaves the input list unchanged. minDistance is compared with the gap
     * from one cluster's end to the next cluster's begin.
     */
    fun cluster(events: List<Cluster>, minDistance: Long): List<Cluster> {
        val result = mutableListOf<Cluster>()
        if (events.isEmpty()) return result
        events.sortedBy { it.duration().begin }.forEach { event ->
            result.add(event)
        }
        // With fewer than two clusters there is no neighbour pair to fuse.
        if (result.size < 2) return result
        var index = 0
        // The list shrinks on each merge, so the bound is re-evaluated on every pass.
        while (index in 0..result.lastIndex - 1) {
            val event = result[index]
            val nextEvent = result[index + 1]
            // With minDistance 3, an end of 10 and a next begin of 12 give diff 2, so the two
            // fuse. A next begin of 14 gives diff 4, so they stay apart. Overlapping intervals
            // give a negative diff.
            val diff = nextEvent.duration().begin - event.duration().end
            val intersects = event.duration().intersects(nextEvent.duration())
            if (diff < minDistance || intersects) {
                val interval = event.duration().mergedWith(nextEvent.duration())
                val items = merge(event.items, nextEvent.items)
                val newCluster = object : Cluster() {

                    override fun id(): String = event.id()

                    override var serverId: Long = event.serverId

                    override fun duration(): TimeInterval = interval

                    override fun bounds(): List<Bounds> = emptyList()

                    override val items = items

                }
                // Replace both events with the merged cluster and check it against the next one
                result.removeAt(index)
                // The first removal shifts the next cluster down into index, so this removes it.
                result.removeAt(index)
                result.add(index, newCluster)
            } else {
                index++
            }
        }
        return result
    }

    /**
     * Keys found only in m1 are copied unchanged. For example, {a=1,b=2} merged with {b=3,c=1}
     * gives {a=1,b=5,c=1}.
     */
    internal fun merge(m1: Map<String, Int>, m2: Map<String, Int>): Map<String, Int> {
        val m = m1.toMutableMap()
        m2.keys.forEach {
            m[it] = (m1[it] ?: 0) + (m2[it] ?: 0)
        }
        return m
    }

    /**
     * Id, duration, bounds and type are read once here, so the cluster keeps the values the event
     * had at conversion. Unlike a fused cluster, it reports the event's own type.
     */
    fun toCluster(event: DetectorEvent): Cluster {
        val eventId = event.id()
        val eventDuration = event.duration()
        val eventBounds = event.bounds()
        val eventType = event.type
        return object : Cluster() {

            override fun id(): String = eventId

            override var serverId: Long = event.serverId

            override fun duration(): TimeInterval = eventDuration

            override fun bounds(): List<Bounds> = eventBounds

            override val type = eventType

            override val items: Map<String, Int> = mapOf(eventType to 1)

        }
    }

    /**
     * Same conversion as for detector events, reading the values from the alert instead.
     */
    fun toCluster(alert: Alert): Cluster {
        val alertId = alert.id()
        val alertDuration = alert.duration()
        val alertBounds = alert.bounds()
        val alertType = alert.type
        return object : Cluster() {

            override fun id(): String = alertId

            override var serverId: Long = alert.serverId

            override fun duration(): TimeInterval = alertDuration

            override fun bounds(): List<Bounds> = alertBounds

            override val type = alertType

            override val items: Map<String, Int> = mapOf(alertType to 1)

        }
    }

    /**
     * Base for all clusters: time is 0, camera id and description are empty, and type is "cluster"
     * unless overridden.
     */
    abstract class Cluster : EventWithDuration, EventWithBounds, BaseEvent {

        abstract val items: Map<String, Int>

        override val type: String
            get() = "cluster"

        override fun time(): Long = 0

        override fun cameraId(): String = ""

        override fun description(): String = ""

        override fun toString(): String {
            // Produces text such as "Cluster: motion=2,face=1, " followed by the duration's own
            // text.
            return "Cluster: " + items.map { "${it.key}=${it.value}" }.joinToString(",") + ", " + duration()
        }

    }

}
