// Stands in for the video commands of the second server kind's secure/video/action.do (and its
// move.do and image.jpg addresses): archive intervals (XML), live and archive frames, MJPEG streams as
// multipart/x-mixed-replace with X-Time headers, PTZ commands and L16 audio. Frames are generated
// pictures (the camera's colour and name, and the frame's time); recorded time is what the camera's
// recording periods in intellect.json cover.
package stubs.intellect

import stubs.Images

import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import kotlin.math.abs
import kotlin.math.sin

class IntellectVideo(
    private val stub: IntellectServer,
    private val req: HttpServletRequest,
    private val resp: HttpServletResponse,
    private val user: IntellectData.User
) {
    private val state = stub.state

    private fun param(name: String): String? = req.getParameter(name)?.takeIf { it.isNotEmpty() }
    private fun int(name: String): Int? = param(name)?.toDoubleOrNull()?.toInt()

    fun serve(address: String) {
        if (param("target") == "PTZ") return ptz()
        val audio = param("audio_in") ?: param("audio_out")
        if (audio != null) return audio(audio)
        val camera = state.obj(param("video_in") ?: "")?.takeIf { it.type == "CAM" && stub.sees(user, it.id) }
            ?: return resp.sendError(404)
        if (address == "image.jpg") return snapshot(camera, int("height") ?: int("width")?.let { it * 9 / 16 })
        when (param("command")) {
            null -> stream(camera, null, 1.0)
            "frame.video" -> snapshot(camera, int("height"))
            "arc.frame" -> archiveFrame(camera)
            "arc.intervals" -> intervals(camera)
            "arc.play" -> stream(camera, time("time_from") ?: return resp.sendError(400), speed())
            "arc.play.reverse" -> stream(camera, time("time_from") ?: return resp.sendError(400), -speed())
            else -> resp.sendError(400)
        }
    }

    private fun time(name: String) = Http.parseTime(param(name))

    private fun speed() = abs(param("speed_factor")?.toDoubleOrNull() ?: 1.0).takeIf { it > 0 } ?: 1.0

    private fun height() = int("imageHeight") ?: int("imageWidth") ?: int("imageWidht") ?: int("height")

    private fun frame(camera: IntellectData.Obj, time: Long, height: Int?): ByteArray {
        val h = height?.takeIf { it > 0 }?.coerceAtMost(1080) ?: 360
        return Images.frame(camera.title, h * 16 / 9, h, Http.time(time).take(19).replace('T', ' '))
    }

    private fun snapshot(camera: IntellectData.Obj, height: Int?) {
        val now = System.currentTimeMillis()
        resp.setHeader("X-Time", Http.time(now))
        Http.bytes(resp, frame(camera, now, height), "image/jpeg")
    }

    /** The recorded time nearest to [time] within range seconds, or 404. */
    private fun archiveFrame(camera: IntellectData.Obj) {
        val time = time("time") ?: return resp.sendError(400)
        val range = (param("range")?.toLongOrNull() ?: 0) * 1000
        val at = state.recordings(camera.id).mapNotNull { r ->
            val t = time.coerceIn(r.first, r.last)
            if (abs(t - time) <= range) t else null
        }.minByOrNull { abs(it - time) } ?: return resp.sendError(404)
        resp.setHeader("X-Time", Http.time(at))
        Http.bytes(resp, frame(camera, at, height()), "image/jpeg")
    }

    /**
     * The recording periods inside [time_from, time_to]; periods whose gap is shorter than
     * split_threshold seconds are joined. offset and max_count page the answer.
     */
    private fun intervals(camera: IntellectData.Obj) {
        val from = time("time_from") ?: Long.MIN_VALUE
        val to = time("time_to") ?: Long.MAX_VALUE
        val threshold = (param("split_threshold")?.toLongOrNull() ?: 0) * 1000
        val offset = int("offset")?.coerceAtLeast(0) ?: 0
        val max = int("max_count")?.coerceAtLeast(0) ?: Int.MAX_VALUE
        val joined = ArrayList<LongRange>()
        for (r in state.recordings(camera.id)) {
            if (r.last < from || r.first > to) continue
            val clipped = maxOf(r.first, from)..minOf(r.last, to)
            val last = joined.lastOrNull()
            if (last != null && clipped.first - last.last < threshold) joined[joined.size - 1] = last.first..clipped.last
            else joined.add(clipped)
        }
        val page = joined.drop(offset).take(max)
        resp.contentType = "application/xml;charset=utf-8"
        resp.outputStream.write(IntellectXml.records(page, joined.size).toByteArray())
    }

    /**
     * Live (start null) or archive frames from [start] at [speed] (negative: backwards), at the
     * asked fps, as multipart JPEG parts with X-Time. Archive playback skips gaps and ends at the
     * archive's edge. Ends after 3000 frames or when the client goes.
     */
    private fun stream(camera: IntellectData.Obj, start: Long?, speed: Double) {
        val fps = (param("fps")?.toDoubleOrNull() ?: 5.0).coerceIn(0.5, 25.0)
        val height = height()
        val out = Http.Multipart(resp.outputStream)
        resp.status = 200
        resp.contentType = out.contentType
        resp.flushBuffer()
        var time = start
        repeat(3000) {
            val t = if (time == null) System.currentTimeMillis() else {
                val records = state.recordings(camera.id)
                val inside = records.firstOrNull { time!! in it }
                time = inside?.let { time } ?: if (speed > 0) records.firstOrNull { it.first > time!! }?.first
                else records.lastOrNull { it.last < time!! }?.last
                time ?: return
            }
            if (!out.part("image/jpeg", frame(camera, t, height), mapOf("X-Time" to Http.time(t)))) return
            if (time != null) time = time!! + (speed * 1000 / fps).toLong()
            if (!Http.pause((1000 / fps).toLong())) return
        }
    }

    /** PTZ: cam.id is the camera's extId, targetid its telemetry id. */
    private fun ptz() {
        val camera = state.data.objects.firstOrNull { it.type == "CAM" && it.extId == param("cam.id") && stub.sees(user, it.id) }
        val command = param("command")
        val known = setOf("UP", "DOWN", "LEFT", "RIGHT", "ZOOM_IN", "ZOOM_OUT", "STOP", "POINTMOVE", "AREAZOOM", "GO_PRESET")
        when {
            camera == null || camera.telemetryId == null || camera.telemetryId != param("targetid") -> resp.sendError(404)
            command == null || command.uppercase() !in known -> resp.sendError(400)
            command == "GO_PRESET" && camera.presets.none { it.id == int("preset") } -> resp.sendError(404)
            else -> {
                val detail = when (command) {
                    "GO_PRESET" -> "preset ${int("preset")}"
                    "POINTMOVE" -> "to ${param("x")},${param("y")}"
                    "AREAZOOM" -> "area ${param("x")},${param("y")} ${param("w")}x${param("h")}"
                    else -> "speed ${param("speed")}"
                }
                state.ptz[camera.id] = "$command $detail".trim()
                resp.contentType = "application/xml;charset=utf-8"
                resp.outputStream.write(IntellectXml.result(command).toByteArray())
            }
        }
    }

    /** L16 audio of a camera's microphone: a tone in parts of half a second; audio.stop ends nothing here. */
    private fun audio(micId: String) {
        val camera = state.data.objects.firstOrNull { it.type == "CAM" && it.micId == micId && stub.sees(user, it.id) }
            ?: return resp.sendError(404)
        when (param("command")) {
            "audio.stop" -> {
                resp.contentType = "application/xml;charset=utf-8"
                resp.outputStream.write(IntellectXml.result("audio.stop").toByteArray())
            }
            "audio.play", "arc.play" -> {
                val archive = param("command") == "arc.play"
                var time = if (archive) time("time_from") ?: return resp.sendError(400) else System.currentTimeMillis()
                val end = if (archive) time("time_to") ?: Long.MAX_VALUE else Long.MAX_VALUE
                val out = Http.Multipart(resp.outputStream)
                resp.status = 200
                resp.contentType = out.contentType
                resp.flushBuffer()
                val pitch = 300.0 + (camera.extId.toIntOrNull() ?: 1) * 100
                repeat(600) { n ->
                    if (time >= end) return
                    val samples = ByteArray(8000)
                    for (i in 0 until 4000) {
                        val v = (sin(2 * Math.PI * pitch * (n * 4000 + i) / 8000) * 8000).toInt()
                        samples[2 * i] = (v shr 8).toByte()
                        samples[2 * i + 1] = v.toByte()
                    }
                    if (!out.part("audio/L16;rate=8000;channels=1", samples, mapOf("X-Time" to Http.time(time)))) return
                    time += 500
                    if (!Http.pause(500)) return
                }
            }
            else -> resp.sendError(400)
        }
    }
}
