/*
 * Holds a protocol reply that Gson fills from JSON. The outer object carries a total count, a
 * status string and a list of FaceEvent entries. Each entry carries camera fields, a timestamp
 * string, integer attribute codes and a list of Hit candidates with a similarity score. FaceEvent
 * meets the BaseEvent contract by turning its timestamp into epoch time through IntellectDateTime,
 * which drives both time() and ordering, and it picks its strongest Hit above a percentage
 * threshold.
 */
package com.pelrafen.model.face

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.intellect.IntellectDateTime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

class ProtocolResponse {
    @Expose
    @SerializedName("ProtocolsTotal")
    var protocolsTotal: Int = 0

    @Expose
    @SerializedName("Status")
    var status: String = ""

    @Expose
    @SerializedName("Protocols")
    var events: List<FaceEvent> = emptyList()

    class Hit {
        @Expose
        @SerializedName("sim")
        var sim: Float = 0.toFloat()

        @Expose
        @SerializedName("id")
        var imageId: String = ""

        @Expose
        @SerializedName("timestamp")
        var timestamp: String = ""

        @Expose
        @SerializedName("surname")
        var surname: String = ""

        @Expose
        @SerializedName("name")
        var name: String = ""

        @Expose
        @SerializedName("patronymic")
        var patronymic: String = ""

        @Expose
        @SerializedName("comment")
        var comment: String = ""

        @Expose
        @SerializedName("department")
        var department: String = ""

        val FI: String
            get() = "$surname $name"

        val FIO: String
            get() = "$surname $name $patronymic"

        // Rounds to the nearest whole percent, so sim 0.873 gives 87.3 and the string "87%".
        val percent: String
            get() = "${(sim * 100).roundToInt()}%"
    }

    class FaceEvent : BaseEvent, Comparable<BaseEvent> {

        /**
         * Keeps hits whose sim times 100 is strictly above threshold, then returns the one with
         * the largest sim. With threshold 80, hits at 0.75, 0.85 and 0.9 yield the 0.9 hit, and an
         * empty list or no passing hit yields null.
         */
        fun getGreatestHit(threshold: Int = 0): Hit? {
            return hits.filter { it.sim * 100 > threshold }.maxByOrNull { it.sim }
        }

        /**
         * Equality follows the camera id and timestamp, the same fields that hashCode uses.
         */
        override fun equals(other: Any?): Boolean {
            return other is FaceEvent && other.cameraId == cameraId && other.timestamp == timestamp
        }

        override fun toString(): String {
            val hits = if (hits.isNotEmpty()) "Matched ${hits.size} hits" else ""
            return "Event{$timestamp $cameraName. $hits}"
        }

        /**
         * Compares the other event's time against this one's, which reverses natural order, so
         * sorting events puts the latest first.
         */
        override fun compareTo(other: BaseEvent): Int {
            return other.time().compareTo(time())
        }

        /**
         * Adds the two field hashes, so events that equals treats as equal (same cameraId and
         * timestamp) always share a hash.
         */
        override fun hashCode(): Int {
            var result = cameraId.hashCode()
            result += timestamp.hashCode()
            return result
        }

        override var serverId: Long = -1L

        override fun id(): String {
            return ""
        }

        override fun time(): Long {
            // Parses the timestamp string on every call, so each comparison during a sort reparses
            // both events.
            return IntellectDateTime(timestamp).dateUtc
        }

        override fun cameraId(): String {
            return ""
        }

        override val type: String
            get() = ""

        override fun description(): String {
            return cameraName
        }

        @Expose
        @SerializedName("id")
        var imageId: String = ""

        @Expose
        @SerializedName("camera_id")
        var cameraId: String = ""

        @Expose
        @SerializedName("camera_name")
        var cameraName: String = ""

        @Expose
        @SerializedName("timestamp")
        var timestamp: String = ""

        @Expose
        @SerializedName("Hits")
        var hits: List<Hit> = emptyList()

        @Expose
        @SerializedName("age")
        var age: Float = 0.toFloat()

        @Expose
        @SerializedName("gender")
        var gender: Int = 0

        @Expose
        @SerializedName("headwear")
        var headwear: Int = 0

        @Expose
        @SerializedName("evasion")
        var evasion: Int = 0

        @Expose
        @SerializedName("facialHair")
        var facialHair: Int = 0

        @Expose
        @SerializedName("glasses")
        var glasses: Int = 0

        @Expose
        @SerializedName("emotion")
        var emotion: Int = 0

        @Expose
        @SerializedName("hairColor")
        var hairColor: Int = 0

        @Expose
        @SerializedName("hairType")
        var hairType: Int = 0

        @Expose
        @SerializedName("ethnicity")
        var ethnicity: Int = 0

        @Expose
        @SerializedName("liveness")
        var liveness: Int = 0
    }
}
