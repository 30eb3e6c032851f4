// Stands in for the video-management server's detector events and alerts (part of its stand-in): the
// records kept in memory and their JSON in the forms the app's models read (AxxonNextDetectorEvent,
// AxxonNextAlertEvent, AlertWS, AlertStateWS, AlertNbl).
package stubs.axxonnext

import java.util.UUID

/** One detector event; a two-phase one ("began", "ended") shares its syncId with its partner. */
class DetEvent(
    val id: String, val det: Det, val time: Long, val phase: String, val syncId: String,
    val rect: FloatArray, val plate: String, val durationSec: Int, val objects: Int
) {
    val cam: Cam get() = det.cam

    /** The category VMDA searches know objects by. */
    val category: String
        get() = when {
            det.event.startsWith("plate") || det.event == "oneLine" -> "vehicle"
            objects > 1 -> "group"
            else -> "human"
        }

    fun rectangles() = listOf(
        linkedMapOf(
            "index" to "0", "left" to "%.3f".format(rect[0]), "top" to "%.3f".format(rect[1]),
            "right" to "%.3f".format(rect[2]), "bottom" to "%.3f".format(rect[3])
        )
    )

    fun bounds() = linkedMapOf("left" to rect[0], "top" to rect[1], "right" to rect[2], "bottom" to rect[3], "time" to time, "index" to 0)

    /**
     * Face age and gender are worked out here from the event time rather than judged from a
     * picture as a real face detector would: with t the time in whole minutes, age is 20 + t % 40
     * and gender t % 2 + 1, so t = 125 gives 25 and 2.
     */
    fun json(): Map<String, Any?> = linkedMapOf(
        "type" to "detector_event",
        "id" to id,
        "event_type" to det.event,
        "eventType" to det.event,
        "source" to cam.ap,
        "origin" to cam.ap,
        "detectorId" to det.ap,
        "detector" to det.name,
        "alertState" to phase,
        "timestamp" to Times.format(time),
        "rectangles" to rectangles(),
        "duration" to if (durationSec > 0) "$durationSec.0" else "",
        "multiPhaseSyncId" to syncId,
        "plate" to plate,
        "faceInfo" to if (det.event == "faceAppeared") mapOf("age" to 20 + (time / 60_000 % 40).toInt(), "gender" to (time / 60_000 % 2).toInt() + 1) else null,
        "latitude" to (cam.latitude.toDoubleOrNull() ?: 0.0),
        "longitude" to (cam.longitude.toDoubleOrNull() ?: 0.0)
    )

    companion object {
        /** The events a detector's schedule ("everyMinutes") puts in the recorded spans of its camera's archive. */
        fun scheduled(det: Det, from: Long, to: Long, max: Int): List<DetEvent> {
            if (det.everyMinutes <= 0) return emptyList()
            val step = det.everyMinutes * 60_000L
            val archive = det.cam.archive(null) ?: return emptyList()
            val out = ArrayList<DetEvent>()
            for (span in Archive.intervals(archive, from, to)) {
                // Events come by rule here, not from video analysis: one at each multiple of the
                // step inside a recorded span, e.g. a 5-minute step and a span from 10:02 put the
                // first one at 10:05, and each comes with its "ended" partner durationSeconds
                // later when that is set.
                var t = (span[0] / step + 1) * step
                while (t < span[1] && out.size < max) {
                    out += make(det, t, (t / step).toInt())
                    if (det.durationSeconds > 0) out += make(det, t + det.durationSeconds * 1000L, (t / step).toInt(), out.last())
                    t += step
                }
            }
            return out
        }

        /** The [n]th event of [det] at [time]; with [began], the "ended" phase of that one. */
        fun make(det: Det, time: Long, n: Int, began: DetEvent? = null): DetEvent {
            // The box is placed from the event number, not where anything was seen; left is 0.05 +
            // (n·37 % 60)/100, so n = 2 gives 0.79.
            val left = 0.05f + (n * 37 % 60) / 100f
            val top = 0.05f + (n * 23 % 50) / 100f
            val rect = began?.rect ?: floatArrayOf(left, top, left + 0.2f + (n % 3) * 0.05f, top + 0.3f)
            val phase = when {
                began != null -> "ended"
                det.durationSeconds > 0 -> "began"
                else -> "happened"
            }
            val plate = if (det.plates.isEmpty()) "" else det.plates[Math.floorMod(n, det.plates.size)]
            return DetEvent(
                UUID.nameUUIDFromBytes("${det.id}/$time/$phase".toByteArray()).toString(), det, time, phase,
                began?.syncId ?: UUID.nameUUIDFromBytes("${det.id}/$time".toByteArray()).toString(),
                rect, plate, det.durationSeconds, 1 + Math.floorMod(n, 3)
            )
        }
    }
}

/** One step of an alert's review. */
class AlertStep(
    val guid: String, val state: String, val severity: String, val reviewer: String,
    val reviewerType: String, val message: String, val priority: String, val time: Long
)

class AlertRec(
    val id: String, val cam: Cam, val time: Long, val initiator: String, val initiatorType: String,
    val event: DetEvent?, val priority: String
) {
    val steps = ArrayList<AlertStep>()

    /** Who holds the alert under review, while it is processed. */
    var reviewer: String? = null

    val state: String get() = steps.lastOrNull()?.state ?: "none"

    val isClosed: Boolean get() = state == "closed"

    val detectorName: String get() = event?.det?.name ?: ""

    fun stepJson(step: AlertStep): Map<String, Any?> = linkedMapOf(
        "type" to "alert_state", "id" to step.guid, "alert_id" to id, "message" to step.message, "name" to cam.ap,
        "reviewer" to step.reviewer, "reviewer_type" to step.reviewerType, "severity" to step.severity,
        "state" to step.state, "priority" to step.priority, "timestamp" to Times.format(step.time)
    )

    /** As "archive/events/alerts" lists it. */
    fun json(): Map<String, Any?> {
        val closing = steps.lastOrNull { it.state == "closed" }
        return linkedMapOf(
            "type" to "alert", "id" to id, "raisedAt" to Times.format(time), "zone" to cam.ap,
            "rectangles" to (event?.rectangles() ?: emptyList()),
            "reasons" to listOf(if (initiatorType == "macro") "ruleAlert" else if (event != null) "videoDetector" else "userAlert"),
            "initiator" to initiator, "initiator_type" to initiatorType,
            "reaction" to (closing?.let {
                linkedMapOf(
                    "message" to it.message, "user" to it.reviewer, "reactedAt" to Times.format(it.time),
                    "severity" to it.severity, "priority" to it.priority
                )
            } ?: linkedMapOf<String, Any>()),
            "detectorName" to detectorName, "macro_friendly_name" to if (initiatorType == "macro") initiator else "",
            "states" to steps.map { stepJson(it) }
        )
    }

    /** As the events websocket announces a new alert. */
    fun wsJson(): Map<String, Any?> = linkedMapOf(
        "type" to "alert", "id" to id, "alert_id" to id, "archive" to (cam.archive(null)?.storage?.ap ?: ""),
        "source" to cam.ap, "initiator" to initiator, "initiator_type" to if (initiatorType == "macro") "MACRO" else "USER",
        "states" to steps.map { stepJson(it) }, "timestamp" to Times.format(time), "detectorName" to detectorName,
        "event" to linkedMapOf(
            "detector_access_point" to (event?.det?.ap ?: ""), "event_id" to (event?.id ?: ""),
            "event_type" to (event?.det?.event ?: ""), "rectangles" to listOfNotNull(event?.bounds())
        )
    )

    /** As "v1/logic_service/batchgetactivealerts" lists an active alert. */
    fun nblJson(): Map<String, Any?> = linkedMapOf(
        "guid" to id, "timestamp" to Times.format(time),
        "camera" to linkedMapOf("name" to cam.node, "access_point" to cam.ap, "friendly_name" to cam.name),
        "archive" to linkedMapOf("name" to cam.node, "access_point" to (cam.archive(null)?.storage?.ap ?: ""), "friendly_name" to (cam.archive(null)?.storage?.name ?: "")),
        "detector" to linkedMapOf(
            "guid" to (event?.id ?: ""), "timestamp" to Times.format(event?.time ?: time), "event_type" to (event?.det?.event ?: ""),
            "detector_ext" to linkedMapOf("access_point" to (event?.det?.ap ?: ""), "friendly_name" to detectorName),
            "details" to listOfNotNull(event?.let { e ->
                mapOf("rectangle" to mapOf("x" to e.rect[0], "y" to e.rect[1], "w" to e.rect[2] - e.rect[0], "h" to e.rect[3] - e.rect[1], "index" to 0))
            })
        ),
        "detectorName" to detectorName, "initiator" to initiator,
        "initiator_type" to if (initiatorType == "macro") "AIT_MACRO" else "AIT_USER",
        "reason_mask" to if (event != null) 16 else 4,
        "states" to steps.map { s ->
            linkedMapOf(
                "alert_id" to id, "guid" to s.guid, "name" to cam.ap, "message" to s.message, "reviewer" to s.reviewer,
                "reviewer_type" to if (s.reviewerType == "system") "RT_SYSTEM" else "RT_USER",
                "severity" to "SV_" + s.severity.uppercase(), "timestamp" to Times.format(s.time),
                "state" to when (s.state) { "reaction" -> "ST_WANT_REACTION"; "processing" -> "ST_WANT_PROCESSING"; "closed" -> "ST_CLOSED"; else -> "ST_NONE" },
                "priority" to s.priority
            )
        }
    )
}
