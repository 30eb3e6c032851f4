// Stands in for nothing outside by itself: small HTTP helpers of the stand-ins for the second server kind
// and the cloud service (JSON answers, Basic credentials, the server's time text, multipart streams).
package stubs.intellect

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse

object Http {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    fun json(resp: HttpServletResponse, value: Any?, status: Int = 200) {
        resp.status = status
        resp.contentType = "application/json;charset=utf-8"
        resp.outputStream.write(gson.toJson(value).toByteArray())
    }

    fun text(resp: HttpServletResponse, text: String, type: String = "text/plain;charset=utf-8", status: Int = 200) {
        resp.status = status
        resp.contentType = type
        resp.outputStream.write(text.toByteArray())
    }

    fun bytes(resp: HttpServletResponse, bytes: ByteArray, type: String) {
        resp.status = 200
        resp.contentType = type
        resp.setContentLength(bytes.size)
        resp.outputStream.write(bytes)
    }

    /** The request path's segments, percent-decoded ("a/b%3A1/" gives a, b:1, ""). */
    fun segments(req: HttpServletRequest): List<String> =
        req.requestURI.removePrefix("/").split('/').map { java.net.URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }

    fun body(req: HttpServletRequest): String = req.inputStream.readBytes().decodeToString()

    /** The login and password of a "Basic" Authorization header, or null. */
    fun basic(header: String?): Pair<String, String>? {
        if (header == null || !header.startsWith("Basic ", ignoreCase = true)) return null
        val text = try {
            Base64.getDecoder().decode(header.substring(6).trim()).decodeToString()
        } catch (e: IllegalArgumentException) {
            return null
        }
        val colon = text.indexOf(':')
        return if (colon < 0) null else text.substring(0, colon) to text.substring(colon + 1)
    }

    private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The server's time form: "2024-05-01T10:00:00.000+00:00". */
    fun time(millis: Long): String = utc("yyyy-MM-dd'T'HH:mm:ss.SSS").format(Date(millis)) + "+00:00"

    private val iso = Regex("""(\d{4})-?(\d{2})-?(\d{2})[T ](\d{2}):?(\d{2}):?(\d{2})(?:[.,](\d+))?\s*(Z|[+\- ]\d{2}(?::?\d{2})?)?""")

    /**
     * Reads the server's time forms ("2024-05-01T10:00:00.000+00:00", "20240501T100000", "Z" or
     * any offset); a '+' that arrived as a space in a query string counts as '+'. Null if unreadable.
     */
    fun parseTime(text: String?): Long? {
        val m = iso.matchEntire(text?.trim() ?: return null) ?: return null
        val g = m.groupValues
        val base = utc("yyyyMMddHHmmss").apply { isLenient = false }.parse(g[1] + g[2] + g[3] + g[4] + g[5] + g[6])?.time ?: return null
        val millis = if (g[7].isEmpty()) 0L else (g[7] + "00").substring(0, 3).toLong()
        val offset = g[8].let { if (it.startsWith(" ")) "+" + it.substring(1) else it }
        val shift = if (offset.isEmpty() || offset == "Z") 0L else {
            val digits = offset.substring(1).replace(":", "").padEnd(4, '0')
            val minutes = digits.substring(0, 2).toLong() * 60 + digits.substring(2, 4).toLong()
            (if (offset[0] == '-') -1 else 1) * minutes * 60_000
        }
        return base + millis - shift
    }

    /** Writes parts of a multipart/x-mixed-replace stream, as the server kind's video streams have them. */
    class Multipart(private val out: OutputStream, val boundary: String = "ngpboundary") {
        val contentType get() = "multipart/x-mixed-replace; boundary=$boundary"

        /** False when the client has gone. */
        fun part(type: String, bytes: ByteArray, headers: Map<String, String> = emptyMap()): Boolean = try {
            val head = StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(bytes.size).append("\r\n")
            headers.forEach { (k, v) -> head.append(k).append(": ").append(v).append("\r\n") }
            head.append("\r\n")
            out.write(head.toString().toByteArray())
            out.write(bytes)
            out.write("\r\n".toByteArray())
            out.flush()
            true
        } catch (e: IOException) {
            false
        }
    }

    /** Waits; false if interrupted. */
    fun pause(millis: Long): Boolean = try {
        Thread.sleep(millis)
        true
    } catch (e: InterruptedException) {
        false
    }

}
