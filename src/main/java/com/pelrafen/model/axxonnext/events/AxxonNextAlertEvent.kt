/*
 * Gson-mapped alert built from a raised time, a zone, rectangles and an operator reaction, adapted
 * to the Alert contract. Bounds are parsed from string coordinates that may use decimal commas.
 * The duration runs from raisedAt to reaction.reactedAt. When no states were reported, states()
 * falls back to one closed state built from the reaction. A date that fails to parse is printed
 * and replaced by an empty interval or the current time.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.Rectangle
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.ArrayList

class AxxonNextAlertEvent: Alert() {
    override var serverId: Long = -1L
    /**
     * kotlin.collections.List is written out in full because the nested class List below shadows
     * the plain name inside this class.
     */
    var rectangles: kotlin.collections.List<Rectangle> = listOf()
    var raisedAt: String = ""
    var zone: String = ""
    var reasons: ArrayList<String> = arrayListOf()
    var initiator = ""
    var reaction: Reaction = Reaction()
    var detectorName = ""

    var macro_friendly_name: String = ""

    var states: kotlin.collections.List<AlertStateWS> = listOf()
    @SerializedName("initiator_type")
    val initiatorType: String = ""

    class Reaction {
        @Expose
        var message: String = ""
        @Expose
        var user: String = ""
        @Expose
        var reactedAt: String = ""
        @Expose
        var severity: Severity = Severity.unclassified
        @Expose
        var priority: EAlertPriority = EAlertPriority.ALERT_PRIORITY_UNSPECIFIED
    }

    enum class EventReason {
        armed, disarmed, userAlert, ruleAlert, videoDetector, audioDetector, ray,
    }

    /**
     * Wrapper for a JSON object whose events array holds these alerts.
     */
    class List {
        @Expose
        var events: ArrayList<AxxonNextAlertEvent> = arrayListOf()
    }

    override fun archive(): String = ""
    override fun bounds(): kotlin.collections.List<Bounds> {
        return rectangles.map {
            Bounds().apply {
                // Commas become points before toFloat, so "0,25" parses as 0.25; any other
                // malformed value throws NumberFormatException.
                left = it.left.replace(",", ".").toFloat()
                top = it.top.replace(",", ".").toFloat()
                right = it.right.replace(",", ".").toFloat()
                bottom = it.bottom.replace(",", ".").toFloat()
            }
        }
    }

    override fun cameraId(): String = StringUtils.trimHosts(zone)
    override fun description(): String = ""
    /**
     * If either raisedAt or reaction.reactedAt fails to parse, the whole interval becomes
     * TimeInterval.empty().
     */
    override fun duration(): TimeInterval {
        try {
            return TimeInterval(
                AxxonNextDateTime(raisedAt).dateUtc,
                AxxonNextDateTime(reaction.reactedAt).dateUtc
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            return TimeInterval.empty()
        }
    }
    override fun initiator(): String = initiator
    override fun initiatorType(): String = initiatorType
    override fun states(): kotlin.collections.List<AlertState> {
        val states = states.map { it.toAlertState() }
        // Without reported states, build a single closed state from the reaction
        if (states.isNullOrEmpty()) {
            val state = AlertState()
            // guid and serverId are copied from this alert; toAlertState sets neither on the
            // converted states.
            state.guid = id()
            state.state = State.closed
            state.priority = reaction.priority
            state.severity = reaction.severity
            state.reviewer = reaction.user
            state.message = reaction.message
            state.serverId = serverId
            return listOf(state)
        }
        return states

    }
    /**
     * If raisedAt cannot be parsed, the current UTC time from AxxonNextDateTime.nowUtc() is
     * returned instead.
     */
    override fun time(): Long {
        try {
            return AxxonNextDateTime(raisedAt).dateUtc
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return AxxonNextDateTime.nowUtc().dateUtc
    }
}
