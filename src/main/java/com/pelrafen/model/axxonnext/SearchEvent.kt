/*
 * Holds one search result that Gson fills from its exposed fields, and adapts it to the BaseEvent
 * and EventWithBounds interfaces. The camera id comes from the trimmed origin and the time from
 * parsing the timestamp string. The description is the joined plates, or the accuracy shown as a
 * percentage when there are none. EventsList wraps the list form of a response.
 */
package com.pelrafen.model.axxonnext

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.EventWithBounds
import com.google.gson.annotations.Expose
import java.text.ParseException
import kotlin.math.roundToInt

class SearchEvent : BaseEvent, EventWithBounds {
    @Expose
    var origin: String = ""

    @Expose
    var position = Bounds()

    @Expose
    var accuracy = 0f

    // Detected licence plates
    @Expose
    var plates: List<String> = emptyList()

    @Expose
    var timestamp: String = ""

    override var serverId = -1L

    constructor()

    override fun cameraId(): String {
        return StringUtils.trimHosts(origin)
    }

    // Face search results carry no plates.
    override val type: String
        get() = if (plates.isNotEmpty()) "Plate" else "Face"

    /**
     * An unparseable timestamp returns 0 instead of throwing, so the event sorts as epoch zero.
     */
    override fun time(): Long {
        return try {
            val timeStamp = AxxonNextDateTime(timestamp)
            timeStamp.dateUtc
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    override fun id(): String {
        return ""
    }

    override fun description(): String {
        return if (plates.isNotEmpty())
            plates.joinToString(", ")
        else
            "${(accuracy * 100).roundToInt()}%"
    }

    override fun bounds(): List<Bounds> {
        return listOf(position)
    }

    override fun toString(): String {
        return "${(accuracy * 100).roundToInt()}, $timestamp, $origin"
    }

    class EventsList {
        @Expose
        var events: List<SearchEvent> = emptyList()
    }
}
