// Stands in for the servers' RTSP video: a small RTSP server on 127.0.0.1 (OPTIONS, DESCRIBE, SETUP,
// PLAY, GET_PARAMETER, TEARDOWN) that sends the solid-colour H.264 stream of H264 as RTP (RFC 6184,
// FU-A for large frames) interleaved in the RTSP connection; UDP transport is refused with 461, so that
// clients fall back to TCP. Basic authentication; each stream ends by itself after a bounded time.
// Shared by the stand-in servers.
package stubs

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import kotlin.concurrent.thread

class Rtsp(
    /** The picture a path shows (its camera's name, width and height), or null for an unknown path. */
    private val source: (path: String) -> Source?,
    /** Whether a user name and password are accepted. */
    private val check: (user: String, password: String) -> Boolean
) {
    class Source(val name: String, val width: Int, val height: Int, val fps: Int)

    private var server: ServerSocket? = null

    val port: Int get() = server?.localPort ?: 0

    fun start(port: Int = 0): Rtsp {
        val socket = ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"))
        server = socket
        thread(isDaemon = true, name = "stub-rtsp") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true, name = "stub-rtsp-session") { session(client) }
            }
        }
        return this
    }

    fun stop() {
        server?.close()
        server = null
    }

    private fun session(socket: Socket) = socket.use {
        val input = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.ISO_8859_1))
        val out = socket.getOutputStream()
        var track: Mp4.Track? = null
        var playing: Thread? = null
        val session = Integer.toHexString(socket.hashCode())
        try {
            while (true) {
                val requestLine = input.readLine() ?: break
                if (requestLine.isEmpty()) continue
                val headers = HashMap<String, String>()
                while (true) {
                    val line = input.readLine() ?: return
                    if (line.isEmpty()) break
                    headers[line.substringBefore(":").trim().lowercase()] = line.substringAfter(":").trim()
                }
                val (method, url) = requestLine.split(" ").let { it[0] to it.getOrElse(1) { "" } }
                val cseq = headers["cseq"] ?: "0"
                fun reply(status: String, extra: String = "", body: String = "") = synchronized(out) {
                    out.write(("RTSP/1.0 $status\r\nCSeq: $cseq\r\n$extra" +
                        (if (body.isNotEmpty()) "Content-Type: application/sdp\r\nContent-Length: ${body.length}\r\n" else "") +
                        "\r\n$body").toByteArray(Charsets.ISO_8859_1))
                    out.flush()
                }
                val path = url.substringAfter("://").substringAfter("/", "").substringBefore("?").removeSuffix("/trackID=0")
                val auth = headers["authorization"]?.takeIf { it.startsWith("Basic ", true) }
                    ?.let { String(Base64.getDecoder().decode(it.substring(6).trim())) }
                when (method) {
                    "OPTIONS" -> reply("200 OK", "Public: OPTIONS, DESCRIBE, SETUP, PLAY, GET_PARAMETER, TEARDOWN\r\n")
                    "DESCRIBE" -> {
                        // Only DESCRIBE asks for credentials; SETUP, PLAY and the other methods
                        // are answered without them, and the Session header a client sends is
                        // never checked.
                        if (auth == null || !check(auth.substringBefore(":"), auth.substringAfter(":", ""))) {
                            reply("401 Unauthorized", "WWW-Authenticate: Basic realm=\"video\"\r\n")
                            continue
                        }
                        val src = source(path) ?: run { reply("404 Not Found"); null } ?: continue
                        // The frame rate sent is at most 10 a second, whatever fps the source
                        // gives.
                        val t = Mp4.Track(src.name, src.width, src.height, minOf(src.fps, 10))
                        track = t
                        val b64 = Base64.getEncoder()
                        val sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=${src.name}\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n" +
                            "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n" +
                            "a=fmtp:96 packetization-mode=1;profile-level-id=42C0%02X;sprop-parameter-sets=%s,%s\r\n".format(
                                H264.LEVEL, b64.encodeToString(t.sps), b64.encodeToString(t.pps)) +
                            "a=control:trackID=0\r\n"
                        reply("200 OK", "Content-Base: ${url.removeSuffix("/")}/\r\n", sdp)
                    }
                    "SETUP" -> {
                        val transport = headers["transport"] ?: ""
                        // Any Transport header containing TCP is accepted; the channels the client
                        // asks for are ignored, and the reply always names 0-1 with a fixed
                        // 60-second timeout.
                        if (!transport.contains("TCP")) reply("461 Unsupported Transport")
                        else reply("200 OK", "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: $session;timeout=60\r\n")
                    }
                    "PLAY" -> {
                        val t = track ?: run { reply("455 Method Not Valid in This State"); null } ?: continue
                        reply("200 OK", "Session: $session\r\nRange: npt=0.000-\r\n")
                        // A second PLAY is answered 200 but does not restart or move the stream,
                        // and any Range the client asks for is ignored, since the reply always
                        // says npt=0.000-.
                        if (playing == null) playing = thread(isDaemon = true, name = "stub-rtsp-play") { play(t, out) }
                    }
                    "GET_PARAMETER" -> reply("200 OK", "Session: $session\r\n")
                    "TEARDOWN" -> {
                        reply("200 OK", "Session: $session\r\n")
                        break
                    }
                    else -> reply("405 Method Not Allowed")
                }
            }
        } catch (e: Exception) {
            // the client went away
        } finally {
            playing?.interrupt()
        }
    }

    /** Sends the track's frames as interleaved RTP on channel 0 for at most [MAX_SECONDS]. */
    private fun play(track: Mp4.Track, out: OutputStream) {
        var seq = 0
        val ssrc = 0x5354_5542
        fun rtp(payload: ByteArray, time: Int, marker: Boolean) {
            val packet = java.nio.ByteBuffer.allocate(4 + 12 + payload.size)
            packet.put('$'.code.toByte()).put(0).putShort((12 + payload.size).toShort())
            packet.put(0x80.toByte()).put(((if (marker) 0x80 else 0) or 96).toByte()).putShort(seq++.toShort()).putInt(time).putInt(ssrc)
            packet.put(payload)
            synchronized(out) { out.write(packet.array()); out.flush() }
        }
        try {
            for (n in 0 until track.fps * MAX_SECONDS) {
                val time = n * (Mp4.TIMESCALE / track.fps)
                val units = if (track.isKey(n)) listOf(track.sps, track.pps, track.nal(n)) else listOf(track.nal(n))
                for ((u, nal) in units.withIndex()) {
                    val last = u == units.size - 1
                    if (nal.size <= MTU) {
                        rtp(nal, time, last)
                        continue
                    }
                    val header = nal[0].toInt() and 0xFF
                    var pos = 1
                    while (pos < nal.size) {
                        val len = minOf(MTU - 2, nal.size - pos)
                        val start = if (pos == 1) 0x80 else 0
                        val end = if (pos + len == nal.size) 0x40 else 0
                        val fu = byteArrayOf(((header and 0xE0) or 28).toByte(), (start or end or (header and 0x1F)).toByte())
                        rtp(fu + nal.copyOfRange(pos, pos + len), time, last && end != 0)
                        pos += len
                    }
                }
                Thread.sleep(1000L / track.fps)
            }
        } catch (e: Exception) {
            // stopped, or the client went away
        }
    }

    companion object {
        const val MTU = 1400
        const val MAX_SECONDS = 600
    }
}
