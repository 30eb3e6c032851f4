// Stands in for the video-management server's two websockets (part of its stand-in). "/events" sends
// {"objects": [...]} text frames: every detector event, alert and alert state as it happens, and camera
// states for the cameras a {"method": "camera_state", "include": [...], "exclude": [...]} request names.
// "/ws" answers the JSON requests "live", "archive", "snapshots" and "stop" with binary packets (uint16
// stream id length, the stream id, int64 time, uint8 kind, payload): fragmented MP4 for H.264 sources,
// JPEG pictures (beginning FF D8 FF FE) for the others and for snapshots.
package stubs.axxonnext

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.eclipse.jetty.websocket.api.Session
import org.eclipse.jetty.websocket.api.WebSocketListener
import org.eclipse.jetty.websocket.servlet.WebSocketServlet
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory
import stubs.Images
import stubs.Mp4

/** A websocket servlet whose sockets [make] builds for an authenticated user (others get 401). */
class SocketServlet(private val rest: Rest, private val model: Model, private val make: (User, Role) -> WebSocketListener) : WebSocketServlet() {
    override fun configure(factory: WebSocketServletFactory) {
        factory.policy.idleTimeout = 15 * 60_000L
        factory.setCreator { req, resp ->
            val user = rest.user(req.httpServletRequest)
            if (user == null) {
                resp.sendError(401, "unauthorized")
                null
            } else make(user, model.roles.getValue(user.role))
        }
    }
}

/** "/events": the server's events as they happen. */
class EventsSocket(private val model: Model, private val state: State, private val role: Role) : WebSocketListener, State.Sink {
    private var session: Session? = null
    private var include: Set<String>? = null
    private var exclude: Set<String> = emptySet()

    override fun onWebSocketConnect(session: Session) {
        this.session = session
        state.sinks += this
    }

    override fun onWebSocketText(message: String) {
        val request = try { JsonParser.parseString(message).asJsonObject } catch (e: Exception) { return }
        if (request.get("method")?.asString != "camera_state") return
        include = request.getAsJsonArray("include")?.map { trimHosts(it.asString) }?.toSet()?.takeIf { it.isNotEmpty() }
        exclude = request.getAsJsonArray("exclude")?.map { trimHosts(it.asString) }?.toSet().orEmpty()
        send(model.cameras.map { state.cameraStateJson(it) })
    }

    private fun camera(o: Map<String, Any?>): Cam? =
        listOf("source", "name", "zone", "camera").firstNotNullOfOrNull { k -> (o[k] as? String)?.let { model.camera(it) } }

    override fun send(objects: List<Map<String, Any?>>) {
        val visible = objects.filter { o ->
            val cam = camera(o)
            (cam == null || role.sees(cam)) &&
                (o["type"] != "camera_state" || (cam != null && (include?.contains(cam.id) ?: true) && cam.id !in exclude))
        }
        if (visible.isEmpty()) return
        val s = session ?: return
        try {
            synchronized(this) { s.remote.sendString(Call.GSON.toJson(mapOf("objects" to visible))) }
        } catch (e: Exception) {
            state.sinks -= this
        }
    }

    override fun onWebSocketClose(statusCode: Int, reason: String?) {
        state.sinks -= this
        session = null
    }

    override fun onWebSocketError(cause: Throwable?) {
        state.sinks -= this
    }

    override fun onWebSocketBinary(payload: ByteArray, offset: Int, len: Int) {}
}

/** "/ws": live and archive video, and snapshots, as binary packets. */
class MediaSocket(private val model: Model, private val state: State, private val media: Media, private val user: User, private val role: Role) : WebSocketListener {
    private var session: Session? = null
    private val streams = ConcurrentHashMap<String, Thread>()

    override fun onWebSocketConnect(session: Session) {
        this.session = session
    }

    private fun packet(streamId: String, time: Long, subtitles: Boolean, payload: ByteArray) {
        val id = streamId.toByteArray()
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeShort(id.size)
            write(id)
            writeLong(time)
            writeByte(if (subtitles) 1 else 0)
            write(payload)
        }
        val s = session ?: throw InterruptedException()
        synchronized(this) { s.remote.sendBytes(ByteBuffer.wrap(out.toByteArray())) }
    }

    override fun onWebSocketText(message: String) {
        val r = try { JsonParser.parseString(message).asJsonObject } catch (e: Exception) { return }
        val streamId = r.get("stream_id")?.asString ?: return
        when (r.get("method")?.asString) {
            "stop" -> streams.remove(streamId)?.interrupt()
            "live" -> {
                val stream = model.stream(r.get("source_id")?.asString ?: "")?.takeIf { role.seesLive(it.cam) && state.isOnline(it.cam) } ?: return
                state.record(50, mapOf("user" to user.login, "camera" to stream.cam.name))
                play(streamId, stream, r.get("key_frames")?.asBoolean == true, null) { System.currentTimeMillis() }
            }
            "archive" -> {
                val stream = model.stream(r.get("source_id")?.asString ?: "")?.takeIf { role.seesArchive(it.cam) } ?: return
                val archive = stream.cam.archive(r.get("storage_id")?.asString) ?: return
                val start = Times.parse(r.get("time")?.asString) ?: return
                val speed = r.get("speed")?.asInt?.takeIf { it != 0 } ?: 1
                val fps = stream.fps.coerceIn(1, Media.MAX_FPS)
                val times = Archive.playback(archive, start, speed, 1000L / fps, fps * Media.MAX_SECONDS)
                if (times.isEmpty()) return
                state.record(49, mapOf("user" to user.login, "camera" to stream.cam.name, "start" to Times.format(times.first())))
                play(streamId, stream, r.get("key_frames")?.asBoolean == true, times.size) { times[minOf(it, times.size - 1)] }
            }
            "snapshots" -> {
                val stream = model.stream(r.get("source_id")?.asString ?: "")?.takeIf { role.seesArchive(it.cam) } ?: return
                val archive = stream.cam.archive(r.get("storage_id")?.asString)
                val size = (r.get("size")?.asInt ?: 180).coerceIn(16, 1080)
                val times = r.getAsJsonArray("times")?.mapNotNull { Times.parse(it.asString) }.orEmpty()
                streams[streamId] = thread(isDaemon = true, name = "stub-ws-snapshots") {
                    try {
                        for (t in times) {
                            if (Thread.interrupted()) break
                            val at = archive?.let { Archive.nearestFrame(it, stream, t, Media.DEFAULT_THRESHOLD_MS) } ?: t
                            packet(streamId, t, false, Images.withComment(Images.encode(media.picture(stream, at, size, false)), "snapshot"))
                        }
                    } catch (e: Exception) {
                        // stopped, or the socket closed
                    } finally {
                        streams.remove(streamId, Thread.currentThread())
                    }
                }
            }
        }
    }

    /** Sends [stream]'s video under [streamId] in its own thread: MP4 fragments or JPEG pictures, [count] frames at most. */
    private fun play(streamId: String, stream: Stream, keyFrames: Boolean, count: Int?, timeOf: (Int) -> Long) {
        streams.remove(streamId)?.interrupt()
        val fps = stream.fps.coerceIn(1, Media.MAX_FPS)
        val frames = minOf(count ?: Int.MAX_VALUE, fps * Media.MAX_SECONDS)
        streams[streamId] = thread(isDaemon = true, name = "stub-ws-stream") {
            media.streams.incrementAndGet()
            try {
                if (stream.isH264) {
                    val track = Mp4.Track(stream.cam.name, stream.width, stream.height, fps)
                    packet(streamId, timeOf(0), false, track.init())
                    var n = 0
                    for (i in 0 until frames) {
                        if (keyFrames && !track.isKey(i)) continue
                        packet(streamId, timeOf(i), false, track.fragment(if (keyFrames) n++ * track.fps else i))
                        Thread.sleep(if (keyFrames) 1000L else 1000L / fps)
                    }
                } else {
                    for (i in 0 until frames) {
                        val t = timeOf(i)
                        packet(streamId, t, false, Images.withComment(Images.encode(media.picture(stream, t, minOf(stream.height, 480), count == null)), "frame"))
                        Thread.sleep(1000L / fps)
                    }
                }
            } catch (e: Exception) {
                // stopped, or the socket closed
            } finally {
                media.streams.decrementAndGet()
                streams.remove(streamId, Thread.currentThread())
            }
        }
    }

    override fun onWebSocketClose(statusCode: Int, reason: String?) {
        session = null
        streams.values.forEach { it.interrupt() }
        streams.clear()
    }

    override fun onWebSocketError(cause: Throwable?) {
        onWebSocketClose(0, null)
    }

    override fun onWebSocketBinary(payload: ByteArray, offset: Int, len: Int) {}
}
