// Stands in for the RTSP service of the second server kind's streaming server: rtsp://host:port/<camera
// number> (live) and rtsp://host:port/archive?id=<n>&z=<speed>&time_begin=..&time_end=.. (archive),
// Basic authentication with the users of intellect.json, one JPEG video track (RTP payload 26, RFC 2435)
// sent interleaved over the RTSP connection. The frames are the generated pictures of IntellectVideo.
package stubs.intellect

import stubs.Images

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder

class IntellectRtsp(private val stub: IntellectServer) {
    private var socket: ServerSocket? = null
    private val clients = java.util.concurrent.CopyOnWriteArrayList<Socket>()

    val port: Int get() = socket?.localPort ?: -1

    fun start() {
        val s = ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"))
        socket = s
        Thread({
            while (!s.isClosed) {
                val client = try { s.accept() } catch (e: IOException) { break }
                if (clients.size >= 16) { client.close(); continue }
                clients.add(client)
                Thread({ try { session(client) } catch (e: IOException) { } finally { clients.remove(client); client.close() } }, "rtsp-session").apply { isDaemon = true }.start()
            }
        }, "rtsp-accept").apply { isDaemon = true }.start()
    }

    fun stop() {
        socket?.close()
        clients.forEach { it.close() }
    }

    private class Request(val method: String, val uri: String, val headers: Map<String, String>) {
        val cseq get() = headers["cseq"] ?: "0"
    }

    private fun read(input: DataInputStream): Request? {
        fun line(): String? {
            val sb = StringBuilder()
            while (true) {
                val c = input.read()
                if (c < 0) return if (sb.isEmpty()) null else sb.toString()
                if (c == '\n'.code) return sb.toString().trimEnd('\r')
                sb.append(c.toChar())
            }
        }
        var first = line() ?: return null
        while (first.isEmpty()) first = line() ?: return null
        val headers = HashMap<String, String>()
        while (true) {
            val l = line() ?: break
            if (l.isEmpty()) break
            val colon = l.indexOf(':')
            if (colon > 0) headers[l.substring(0, colon).trim().lowercase()] = l.substring(colon + 1).trim()
        }
        headers["content-length"]?.toIntOrNull()?.let { input.skipBytes(it) }
        val parts = first.split(' ')
        return Request(parts[0], parts.getOrElse(1) { "" }, headers)
    }

    private fun reply(out: OutputStream, req: Request, status: String, headers: Map<String, String> = emptyMap(), body: String = "") {
        val sb = StringBuilder("RTSP/1.0 ").append(status).append("\r\nCSeq: ").append(req.cseq).append("\r\n")
        headers.forEach { (k, v) -> sb.append(k).append(": ").append(v).append("\r\n") }
        if (body.isNotEmpty()) sb.append("Content-Length: ").append(body.toByteArray().size).append("\r\n")
        sb.append("\r\n").append(body)
        synchronized(out) { out.write(sb.toString().toByteArray()); out.flush() }
    }

    /** What a URI asks for: the camera and, for the archive, start, end and speed. */
    private class Target(val camera: IntellectData.Obj, val from: Long?, val to: Long?, val speed: Double)

    private fun target(uri: String): Target? {
        val path = uri.substringAfter("://").substringAfter('/', "").substringBefore('?').trimEnd('/').removeSuffix("/track1")
        val query = uri.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=').replace("+", "%2B"), "UTF-8") }
        val number = if (path == "archive") query["id"] else path
        val served = stub.data.objects.filter { it.type == "STREAMING_SERVER" }.flatMap { it.cams }
        val camera = stub.data.objects.firstOrNull { it.type == "CAM" && it.extId == number && number in served } ?: return null
        return if (path == "archive")
            Target(camera, Http.parseTime(query["time_begin"]) ?: return null, Http.parseTime(query["time_end"]),
                query["z"]?.toDoubleOrNull()?.takeIf { it != 0.0 } ?: 1.0)
        else Target(camera, null, null, 1.0)
    }

    private fun session(client: Socket) {
        client.soTimeout = 10 * 60_000
        val input = DataInputStream(BufferedInputStream(client.getInputStream()))
        val out = client.getOutputStream()
        var sender: Thread? = null
        val sessionId = Integer.toHexString(client.port * 7919)
        try {
            while (true) {
                val req = read(input) ?: return
                if (req.method == "OPTIONS") {
                    reply(out, req, "200 OK", mapOf("Public" to "OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN, GET_PARAMETER"))
                    continue
                }
                val user = Http.basic(req.headers["authorization"])?.let { (l, p) -> stub.data.users.firstOrNull { it.login == l && it.password == p } }
                val target = target(req.uri)
                when {
                    user == null -> reply(out, req, "401 Unauthorized", mapOf("WWW-Authenticate" to "Basic realm=\"streaming server\""))
                    target == null || !stub.sees(user, target.camera.id) -> reply(out, req, "404 Not Found")
                    req.method == "DESCRIBE" -> {
                        val sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=${target.camera.title}\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n" +
                            "a=control:*\r\nm=video 0 RTP/AVP 26\r\na=rtpmap:26 JPEG/90000\r\na=control:track1\r\na=framerate:5\r\n"
                        reply(out, req, "200 OK", mapOf("Content-Type" to "application/sdp", "Content-Base" to req.uri.removeSuffix("/") + "/"), sdp)
                    }
                    req.method == "SETUP" -> {
                        val transport = req.headers["transport"].orEmpty()
                        // Only interleaved delivery over the RTSP connection is offered. A SETUP
                        // whose Transport header lacks "TCP" gets 461, although RTSP itself also
                        // defines RTP over UDP. Every 200 answer names channels 0-1, whatever
                        // channels the client proposed.
                        if (!transport.contains("TCP", ignoreCase = true)) reply(out, req, "461 Unsupported Transport")
                        else reply(out, req, "200 OK", mapOf("Transport" to "RTP/AVP/TCP;unicast;interleaved=0-1", "Session" to "$sessionId;timeout=60"))
                    }
                    req.method == "PLAY" -> {
                        // Any Range header in the PLAY request is ignored, and the reply always
                        // says "npt=0.000-". RTSP lets a PLAY ask for a Range. Here an archive's
                        // start comes only from time_begin in the URI.
                        reply(out, req, "200 OK", mapOf("Session" to sessionId, "Range" to "npt=0.000-"))
                        if (sender == null) sender = Thread({ send(out, target) }, "rtsp-send").apply { isDaemon = true; start() }
                    }
                    req.method == "GET_PARAMETER" -> reply(out, req, "200 OK", mapOf("Session" to sessionId))
                    req.method == "TEARDOWN" -> { reply(out, req, "200 OK", mapOf("Session" to sessionId)); return }
                    else -> reply(out, req, "405 Method Not Allowed")
                }
            }
        } finally {
            sender?.interrupt()
        }
    }

    /** Sends up to 3000 frames at 5 fps; archive playback skips gaps and ends at the archive's edge. */
    private fun send(out: OutputStream, target: Target) {
        var seq = 0
        var time = target.from
        val step = (target.speed * 200).toLong()
        try {
            repeat(3000) { n ->
                val t = if (time == null) System.currentTimeMillis() else {
                    val records = stub.state.recordings(target.camera.id)
                    time = if (records.any { time!! in it }) time
                    else if (step > 0) records.firstOrNull { it.first > time!! }?.first else records.lastOrNull { it.last < time!! }?.last
                    if (time == null || (target.to != null && step > 0 && time!! > target.to)) return
                    time!!
                }
                val jpeg = Images.frame(target.camera.title, 640, 360, Http.time(t).take(19).replace('T', ' '))
                for (packet in RtpJpeg.packets(jpeg, seq, n * 18_000L)) {
                    synchronized(out) {
                        out.write(byteArrayOf('$'.code.toByte(), 0, (packet.size shr 8).toByte(), packet.size.toByte()))
                        out.write(packet)
                        out.flush()
                    }
                    seq++
                }
                if (time != null) time = time!! + step
                Thread.sleep(200)
            }
        } catch (e: IOException) {
        } catch (e: InterruptedException) {
        }
    }
}

/** RTP packets of one baseline JPEG (RFC 2435, payload type 26, quantisation tables in-band). */
object RtpJpeg {
    fun packets(jpeg: ByteArray, firstSeq: Int, timestamp: Long): List<ByteArray> {
        val tables = java.io.ByteArrayOutputStream()
        var width = 0
        var height = 0
        var type = 1
        var scan = ByteArray(0)
        var i = 2
        while (i + 4 <= jpeg.size) {
            val marker = jpeg[i + 1].toInt() and 0xFF
            val length = ((jpeg[i + 2].toInt() and 0xFF) shl 8) or (jpeg[i + 3].toInt() and 0xFF)
            when (marker) {
                0xDB -> { // DQT: one or more 8-bit tables, each [Pq/Tq][64 bytes]
                    var j = i + 4
                    while (j < i + 2 + length) { tables.write(jpeg, j + 1, 64); j += 65 }
                }
                0xC0 -> {
                    height = ((jpeg[i + 5].toInt() and 0xFF) shl 8) or (jpeg[i + 6].toInt() and 0xFF)
                    width = ((jpeg[i + 7].toInt() and 0xFF) shl 8) or (jpeg[i + 8].toInt() and 0xFF)
                    type = if ((jpeg[i + 11].toInt() and 0x0F) == 2) 1 else 0
                }
                0xDA -> {
                    val start = i + 2 + length
                    scan = jpeg.copyOfRange(start, jpeg.size - 2)
                    break
                }
            }
            i += 2 + length
        }
        val q = tables.toByteArray()
        val result = ArrayList<ByteArray>()
        var offset = 0
        var seq = firstSeq
        while (offset < scan.size) {
            val withTables = offset == 0
            val room = 1400 - (if (withTables) 4 + q.size else 0)
            val chunk = minOf(room, scan.size - offset)
            val last = offset + chunk >= scan.size
            val p = java.io.ByteArrayOutputStream()
            p.write(0x80)
            p.write((if (last) 0x80 else 0) or 26)
            p.write(seq shr 8); p.write(seq)
            for (s in 24 downTo 0 step 8) p.write((timestamp shr s).toInt())
            for (s in 24 downTo 0 step 8) p.write(0x5A17 shr s)
            p.write(0); p.write(offset shr 16); p.write(offset shr 8); p.write(offset)
            p.write(type); p.write(255); p.write(width / 8); p.write(height / 8)
            if (withTables) { p.write(0); p.write(0); p.write(q.size shr 8); p.write(q.size); p.write(q) }
            p.write(scan, offset, chunk)
            result.add(p.toByteArray())
            offset += chunk
            seq++
        }
        return result
    }
}
