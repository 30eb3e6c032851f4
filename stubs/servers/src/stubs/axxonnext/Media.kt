// Stands in for the video-management server's media and archive requests (part of its stand-in): live
// snapshots and MJPEG, fragmented MP4 over HTTP, the RTSP address, archive frames and MJPEG playback with
// the playing position as server-sent events, the calendar, intervals and depth of an archive, and the
// export of archive spans into files (jpg, avi, mp4, mkv, pdf).
package stubs.axxonnext

import java.awt.image.BufferedImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import stubs.Images
import stubs.Mp4
import stubs.VideoFiles

class Media(private val model: Model, private val state: State) {
    /** Media streams being sent now. */
    val streams = AtomicInteger()

    /** The playing position of each archive stream by the "id" its request gave. */
    private val positions = ConcurrentHashMap<String, Long>()

    private val exports = ConcurrentHashMap<String, Export>()

    var rtsp: stubs.Rtsp? = null

    fun rtspPort(): Int = rtsp?.port ?: 0

    fun route(c: Call) {
        val s = c.segs
        when {
            s[0] == "live" && s.getOrNull(2) == "snapshot" -> snapshot(c, s.drop(3).joinToString("/"))
            s[0] == "live" -> live(c, s.drop(2).joinToString("/"))
            s[1] == "media" && s.size >= 4 && s[s.size - 2] == "time-on" -> positions(c, s.last())
            s[1] == "media" -> archiveMedia(c)
            s[1] == "calendar" -> {
                val (archive, first, second) = archivePath(c, 2)
                val days = Archive.days(archive, minOf(first, second), maxOf(first, second))
                c.json(days.map { it + CALENDAR_SHIFT_MS })
            }
            s[1] == "contents" && s.getOrNull(2) == "intervals" -> intervals(c)
            s[1] == "statistics" && s.getOrNull(2) == "depth" -> {
                val cam = camera(c, s.drop(3).joinToString("/"))
                if (!c.role.seesArchive(cam)) throw Rest.Forbidden()
                val archive = cam.archive(c.q("archive")) ?: throw Rest.NotFound("no archive")
                val depth = Archive.depth(archive) ?: throw Rest.NotFound("empty archive")
                c.json(linkedMapOf("start" to Times.format(depth[0]), "end" to Times.format(depth[1])))
            }
            s[0] == "export" -> export(c)
            else -> throw Rest.NotFound(s.joinToString("/"))
        }
    }

    private fun camera(c: Call, id: String): Cam = model.camera(id)?.takeIf { c.role.sees(it) } ?: throw Rest.NotFound("no camera $id")

    private fun stream(c: Call, id: String): Stream = model.stream(id)?.takeIf { c.role.sees(it.cam) } ?: throw Rest.NotFound("no source $id")

    private val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun stamp(t: Long) = synchronized(utc) { utc.format(Date(t)) }

    /** The picture [stream] shows at [time]: its camera's colour and name, the time, and the PTZ position if any. */
    fun picture(stream: Stream, time: Long, height: Int?, live: Boolean): BufferedImage {
        val h = (height ?: 0).takeIf { it > 0 } ?: minOf(stream.height, 720)
        val w = h * stream.width / stream.height
        val lines = arrayListOf(stamp(time) + if (live) " live" else " archive", "${stream.width}x${stream.height} ${stream.codec}")
        Telemetry.positionText(stream.cam)?.let { lines += it }
        return Images.render(stream.cam.name, w, h, *lines.toTypedArray())
    }

    private fun checkOnline(cam: Cam) {
        if (!state.isOnline(cam)) throw Rest.NotFound("camera ${cam.name} is offline")
    }

    // region live

    private fun snapshot(c: Call, id: String) {
        val stream = stream(c, id)
        if (!c.role.seesLive(stream.cam)) throw Rest.Forbidden()
        checkOnline(stream.cam)
        val now = System.currentTimeMillis()
        c.resp.setHeader("X-Video-Original-Time", Times.format(now))
        c.bytes("image/jpeg", Images.encode(picture(stream, now, c.q("h")?.toIntOrNull(), true)))
    }

    private fun live(c: Call, id: String) {
        val stream = stream(c, id)
        if (!c.role.seesLive(stream.cam)) throw Rest.Forbidden()
        when (c.q("format") ?: "mjpeg") {
            "rtsp" -> {
                val port = rtspPort().takeIf { it > 0 } ?: throw Rest.NotFound("no RTSP")
                c.json(linkedMapOf(
                    "rtsp" to linkedMapOf("description" to "RTSP", "path" to stream.ap, "port" to port.toString()),
                    "http" to linkedMapOf("description" to "HTTP", "path" to "live/media/${stream.id}", "port" to c.req.localPort.toString()),
                    "httpproxy" to linkedMapOf("description" to "HTTP proxy", "path" to "", "port" to "0")
                ))
            }
            "mjpeg" -> {
                checkOnline(stream.cam)
                state.record(50, mapOf("user" to c.user.login, "camera" to stream.cam.name))
                val fps = (c.q("fr")?.toFloatOrNull()?.takeIf { it > 0 }?.toInt() ?: stream.fps).coerceIn(1, MAX_FPS)
                val h = c.q("h")?.toIntOrNull()
                var time = 0L
                sending(c, Images.MJPEG_TYPE) {
                    // A live stream here ends after fps × 600 frames (10 fps gives 6000, ten
                    // minutes), where a real live stream runs until the client leaves.
                    Images.mjpeg(c.resp.outputStream, fps, fps * MAX_SECONDS, { mapOf("X-Video-Original-Time" to Times.format(time)) }) {
                        time = System.currentTimeMillis()
                        Images.encode(picture(stream, time, h, true))
                    }
                }
            }
            "mp4" -> {
                checkOnline(stream.cam)
                state.record(50, mapOf("user" to c.user.login, "camera" to stream.cam.name))
                sending(c, "video/mp4") {
                    Mp4.stream(c.resp.outputStream, stream.cam.name, stream.width, stream.height, stream.fps, MAX_SECONDS) { System.currentTimeMillis() }
                }
            }
            else -> throw IllegalArgumentException("unknown format ${c.q("format")}")
        }
    }

    private fun sending(c: Call, type: String, body: () -> Unit) {
        c.resp.status = 200
        c.resp.contentType = type
        c.resp.setHeader("Cache-Control", "no-cache")
        streams.incrementAndGet()
        try {
            body()
        } finally {
            streams.decrementAndGet()
        }
    }

    // endregion

    // region archive

    /** The archive named by the path's source id (from segment [from] to the two times at the end) and its times. */
    private fun archivePath(c: Call, from: Int): Triple<ArchiveDef, Long, Long> {
        val s = c.segs
        val cam = camera(c, s.subList(from, s.size - 2).joinToString("/"))
        if (!c.role.seesArchive(cam)) throw Rest.Forbidden()
        val archive = cam.archive(c.q("archive")) ?: throw Rest.NotFound("no archive ${c.q("archive")}")
        val first = Times.parse(s[s.size - 2]) ?: throw IllegalArgumentException("bad time ${s[s.size - 2]}")
        val second = Times.parse(s[s.size - 1]) ?: throw IllegalArgumentException("bad time ${s[s.size - 1]}")
        return Triple(archive, first, second)
    }

    private fun intervals(c: Call) {
        val (archive, first, second) = archivePath(c, 3)
        val scaleMs = (c.q("scale")?.toDoubleOrNull() ?: 0.0).times(1000).toLong()
        var spans = Archive.merge(Archive.intervals(archive, minOf(first, second), maxOf(first, second)), scaleMs)
        if (first > second) spans = spans.reversed()
        val limit = c.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        c.json(linkedMapOf(
            "intervals" to spans.take(limit).map { linkedMapOf("begin" to Times.format(it[0]), "end" to Times.format(it[1])) },
            "more" to (spans.size > limit)
        ))
    }

    /** "archive/media/{source}/{time}": one frame without a format, a stream with one. */
    private fun archiveMedia(c: Call) {
        val s = c.segs
        val time = Times.parse(s.last()) ?: throw IllegalArgumentException("bad time ${s.last()}")
        val stream = stream(c, s.subList(2, s.size - 1).joinToString("/"))
        if (!c.role.seesArchive(stream.cam)) throw Rest.Forbidden()
        val archive = stream.cam.archive(c.q("archive")) ?: throw Rest.NotFound("no archive")
        val h = c.q("h")?.toIntOrNull()
        val format = c.q("format")
        if (format == null) {
            val threshold = c.qLong("threshold") ?: DEFAULT_THRESHOLD_MS
            val at = Archive.nearestFrame(archive, stream, time, threshold) ?: throw Rest.NotFound("nothing recorded at ${s.last()}")
            var image = picture(stream, at, h, false)
            val cx = c.q("crop_x")?.toFloatOrNull()
            val cy = c.q("crop_y")?.toFloatOrNull()
            val cw = c.q("crop_width")?.toFloatOrNull()
            val ch = c.q("crop_height")?.toFloatOrNull()
            if (cx != null && cy != null && cw != null && ch != null && cw > 0 && ch > 0) {
                val x = (cx.coerceIn(0f, 1f) * image.width).toInt().coerceAtMost(image.width - 1)
                val y = (cy.coerceIn(0f, 1f) * image.height).toInt().coerceAtMost(image.height - 1)
                image = image.getSubimage(x, y, maxOf(1, minOf((cw * image.width).toInt(), image.width - x)), maxOf(1, minOf((ch * image.height).toInt(), image.height - y)))
            }
            c.resp.setHeader("X-Video-Original-Time", Times.format(at))
            return c.bytes("image/jpeg", Images.encode(image))
        }
        val speed = c.q("speed")?.toIntOrNull()?.takeIf { it != 0 } ?: 1
        val fps = stream.fps.coerceIn(1, MAX_FPS)
        // Playback is capped the same way, at fps × 600 frame times from the archive's spans.
        val times = Archive.playback(archive, time, speed, 1000L / fps, fps * MAX_SECONDS)
        if (times.isEmpty()) throw Rest.NotFound("nothing recorded from ${s.last()}")
        val uuid = c.q("id")?.takeIf { it.isNotEmpty() }
        state.record(49, mapOf("user" to c.user.login, "camera" to stream.cam.name, "start" to Times.format(times.first())))
        try {
            when (format) {
                "mjpeg" -> sending(c, Images.MJPEG_TYPE) {
                    Images.mjpeg(c.resp.outputStream, fps, times.size, { mapOf("X-Video-Original-Time" to Times.format(times[it])) }) { i ->
                        uuid?.let { positions[it] = times[i] }
                        Images.encode(picture(stream, times[i], h, false))
                    }
                }
                "mp4" -> sending(c, "video/mp4") {
                    Mp4.stream(c.resp.outputStream, stream.cam.name, stream.width, stream.height, fps, times.size / fps) { i ->
                        times[minOf(i, times.size - 1)].also { t -> uuid?.let { positions[it] = t } }
                    }
                }
                else -> throw IllegalArgumentException("unknown format $format")
            }
        } finally {
            uuid?.let { positions.remove(it) }
        }
    }

    /** "archive/media/{source}/time-on/{id}": the playing position of the archive stream [uuid] as server-sent events. */
    private fun positions(c: Call, uuid: String) {
        c.resp.status = 200
        c.resp.contentType = "text/event-stream"
        val out = c.resp.outputStream
        var last: Long? = null
        var idle = 0
        try {
            for (i in 0 until MAX_SECONDS * 4) {
                val t = positions[uuid]
                if (t == null) {
                    if (++idle > 20) break
                } else if (t != last) {
                    idle = 0
                    out.write("data: ${Times.format(t)}\n\n".toByteArray())
                    out.flush()
                    last = t
                }
                Thread.sleep(250)
            }
        } catch (e: java.io.IOException) {
            // the client went away
        }
    }

    // endregion

    // region export

    private inner class Export(
        val id: String, val stream: Stream, val archive: ArchiveDef, val begin: Long, val end: Long,
        val format: String, val file: String
    ) {
        val started = System.currentTimeMillis()
        val times: List<Long> = run {
            if (format == "jpg") listOfNotNull(Archive.nearestFrame(archive, stream, begin, DEFAULT_THRESHOLD_MS))
            else {
                // Unlike a real export, which keeps every recorded frame, this one takes at most
                // 120 frames, at least a second apart: an hour gives a step of 3 600 000 / 120 =
                // 30 000 ms.
                val step = maxOf(1000L, (end - begin) / MAX_EXPORT_FRAMES)
                Archive.intervals(archive, begin, end).flatMap { span -> (span[0] until span[1] step step).toList() }.take(MAX_EXPORT_FRAMES)
            }
        }
        /**
         * No real encoding happens; progress only follows the clock. 120 frames need 300 + 1200 =
         * 1500 ms, and status() reports the elapsed share of that until the file is listed.
         */
        val needMs = 300L + 10L * times.size
        val bytes: ByteArray by lazy {
            val h = minOf(stream.height, 480)
            val frames = times.map { Images.encode(picture(stream, it, h, false)) }
            val w = h * stream.width / stream.height
            when (format) {
                "jpg" -> frames.first()
                "avi" -> VideoFiles.avi(frames, w, h, 1)
                "mkv" -> VideoFiles.mkv(frames, w, h, 1)
                "pdf" -> VideoFiles.pdf(frames.take(20), w, h)
                else -> Mp4.file(stream.cam.name, stream.width, stream.height, 1, times.size)
            }
        }

        fun status(): Map<String, Any?> {
            val elapsed = System.currentTimeMillis() - started
            return when {
                times.isEmpty() -> linkedMapOf("id" to id, "state" to 3, "progress" to 0f, "error" to "nothing recorded in the span", "files" to emptyList<String>())
                elapsed < needMs -> linkedMapOf("id" to id, "state" to 1, "progress" to elapsed.toFloat() / needMs, "error" to "", "files" to emptyList<String>())
                else -> linkedMapOf("id" to id, "state" to 2, "progress" to 1f, "error" to "", "files" to listOf(file))
            }
        }
    }

    private fun export(c: Call) {
        val s = c.segs
        when {
            c.req.method == "POST" && s.getOrNull(1) == "archive" && s.size >= 5 -> {
                val stream = stream(c, s.subList(2, s.size - 2).joinToString("/"))
                if (!c.role.allows("EXPORT") || !c.role.seesArchive(stream.cam)) throw Rest.Forbidden()
                val archive = stream.cam.archive(c.q("archive")) ?: throw Rest.NotFound("no archive")
                val begin = Times.parse(s[s.size - 2]) ?: throw IllegalArgumentException("bad begin")
                val end = Times.parse(s[s.size - 1]) ?: throw IllegalArgumentException("bad end")
                val body = c.body()
                val format = body.get("format")?.asString ?: "avi"
                if (format !in setOf("mp4", "avi", "mkv", "jpg", "pdf")) throw IllegalArgumentException("unknown format $format")
                val comment = body.get("comment")?.asString?.takeIf { it.isNotBlank() } ?: "export"
                val file = if (comment.endsWith(".$format")) comment else "$comment.$format"
                val export = Export(UUID.randomUUID().toString(), stream, archive, minOf(begin, end), maxOf(begin, end), format, file)
                exports[export.id] = export
                state.record(30, mapOf("user" to c.user.login, "camera" to stream.cam.name, "start" to s[s.size - 2], "end" to s[s.size - 1]))
                c.resp.setHeader("Location", "/export/${export.id}")
                c.json(mapOf("id" to export.id), 202)
            }
            c.req.method == "DELETE" && s.size == 2 -> {
                exports.remove(s[1]) ?: throw Rest.NotFound("no export ${s[1]}")
                c.ok()
            }
            s.size == 3 && s[2] == "status" -> c.json((exports[s[1]] ?: throw Rest.NotFound("no export ${s[1]}")).status())
            s.size == 3 && s[2] == "file" -> {
                val export = exports[s[1]] ?: throw Rest.NotFound("no export ${s[1]}")
                if (export.status()["state"] != 2 || c.q("name") != export.file) throw Rest.NotFound("no file ${c.q("name")}")
                val type = when (export.format) {
                    "jpg" -> "image/jpeg"; "avi" -> "video/x-msvideo"; "mkv" -> "video/x-matroska"; "pdf" -> "application/pdf"; else -> "video/mp4"
                }
                c.resp.setHeader("Content-Disposition", "attachment; filename=\"${export.file}\"")
                c.bytes(type, export.bytes)
            }
            else -> throw Rest.NotFound(s.joinToString("/"))
        }
    }

    // endregion

    companion object {
        /** Calendar days are sent as milliseconds since 1900-01-01 UTC: this much past the Unix epoch. */
        const val CALENDAR_SHIFT_MS = 2208988800000L

        const val MAX_FPS = 10
        const val MAX_SECONDS = 600
        const val DEFAULT_THRESHOLD_MS = 5000L
        const val MAX_EXPORT_FRAMES = 120
    }
}
