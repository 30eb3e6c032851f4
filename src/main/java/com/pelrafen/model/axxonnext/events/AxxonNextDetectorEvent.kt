/*
 * Models a detector event parsed from an Axxon Next payload and adapts it to the DetectorEvent
 * interface. Raw string fields such as the timestamp, the duration and the rectangle coordinates
 * are converted only when the interface methods are called. time() picks the listed-match time or
 * the timestamp, and both bounds() and duration() build on it. description() chooses its text from
 * the listed plate, the plate field, the alert state or the list names, depending on the event
 * type.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.Rectangle
import com.pelrafen.model.events.DetectorEvent
import com.google.gson.annotations.Expose

import java.text.ParseException

open class AxxonNextDetectorEvent : AxxonNextBaseEvent(), DetectorEvent {

    var eventType: AxxonNextEventType? = null

    var faceInfo: FaceInfo? = null

    var latitude: Double = 0.0

    var listedInfo: ListedInfo? = null

    var longitude: Double = 0.0

    var source = ""

    var origin = ""

    var detectorId = ""

    var event_type = ""

    var alertState: String = ""

    var timestamp = ""

    var rectangles = arrayListOf<Rectangle>()

    var duration = ""

    var multiPhaseSyncId: String = ""

    var plate: String = ""

    @Expose(deserialize = false, serialize = false)
    override var typeName = ""

    @Expose(deserialize = false, serialize = false)
    override var serverId: Long = -1

    /**
     * An empty entityName falls back to source, so the getter never returns empty while source is
     * set.
     */
    override var entityName = ""
        get() = if (field.isEmpty()) source else field

    /**
     * Coordinates arrive as strings that may use a comma decimal separator, so "0,25" becomes
     * 0.25F. Unparsable values become 0F, and any box that fails validate() is dropped. Every box
     * is stamped with time().
     */
    override fun bounds() = rectangles.map {
        Bounds().apply {
            left = it.left.replace(",", ".").toFloatOrNull() ?: 0F
            top = it.top.replace(",", ".").toFloatOrNull() ?: 0F
            right = it.right.replace(",", ".").toFloatOrNull() ?: 0F
            bottom = it.bottom.replace(",", ".").toFloatOrNull() ?: 0F
            time = time()
        }
    }.filter { it.validate() }

    override fun cameraId() = StringUtils.trimHosts(source)

    override fun description(): String {
        // Precedence is: non-empty listed plate, then plate, then alertState for any type other
        // than listed_face_detected.
        if (listedInfo?.plate.isNullOrEmpty()) {
            if (plate.isNotEmpty()) {
                return plate
            }
            // type is the overridden property below, so a non-empty event_type decides this
            // branch.
            if (type != "listed_face_detected") {
                return alertState
            }
            listedInfo?.let {
                if (it.lists_Info.isEmpty()) return alertState
                val listName = listedInfo?.listName ?: ""
                val itemName = listedInfo?.itemName ?: ""
                // Only reached for listed faces with list entries; listName "L1" and itemName "X"
                // give "L1: X", and both empty give "".
                return when {
                    listName.isNotEmpty() && itemName.isNotEmpty() -> "$listName: $itemName"
                    listName.isNotEmpty() -> listName
                    itemName.isNotEmpty() -> itemName
                    else -> ""
                }
            } ?: return alertState
        } else {
            return listedInfo?.plate ?: ""
        }
    }

    override fun detectorId() = detectorId

    override fun duration(): TimeInterval {
        val eventDuration = StringUtils.parseEventDuration(duration)
        // The end is time() plus the parsed duration, so it shares time()'s fallback to now.
        return TimeInterval(time(), time() + eventDuration)
    }

    override fun sourceId() = origin

    override fun syncId() = multiPhaseSyncId

    // A listed match carries its own event time, which wins over the event timestamp
    override fun time() = try {
        val matchedTime = if (listedInfo?.matched_event_time.isNullOrBlank()) {
            timestamp
        } else {
            listedInfo?.matched_event_time ?: ""
        }
        AxxonNextDateTime(matchedTime).dateUtc
    } catch (e: ParseException) {
        e.printStackTrace()
        AxxonNextDateTime.nowUtc().dateUtc
    }

    override val type: String
        get() = if (event_type.isEmpty()) {
            super.type
        } else {
            event_type
        }

    class List {
        var events = arrayListOf<AxxonNextDetectorEvent>()
    }

    data class FaceInfo(var age: Int = 0, var gender: Int = 0) {
        /**
         * Zero counts as unset for both age and gender.
         */
        fun isNotEmpty() = age > 0 || gender > 0
    }

    data class ListedInfo(
        var itemId: String = "",
        var itemName: String = "",
        var listId: String = "",
        var listName: String = "",
        var plate: String = "",
        var lists_Info: kotlin.collections.List<ListsInfoItem> = emptyList(),
        var matched_event_time: String? = ""
    ) {
        /**
         * Only itemId marks ListedInfo as present; a plate or list names alone do not.
         */
        fun isNotEmpty() = itemId.isNotEmpty()
    }

    data class ListsInfoItem(
        var list_id: String = "",
        var list_name: String = ""
    ) {
        fun isNotEmpty() = list_id.isNotEmpty() || list_name.isNotEmpty()
    }
}
