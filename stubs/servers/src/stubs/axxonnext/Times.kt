// Stands in for the video-management server's time forms (part of its stand-in): UTC instants written
// "yyyyMMdd'T'HHmmss.ffffff" in paths, bodies and headers, the open ends "past" and "future", and the
// relative times ("now", "-3d", "-90m", "+2h") the data file writes.
package stubs.axxonnext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Times {
    const val PAST = 0L

    /** 2100-01-01T00:00:00Z, as the app's "future". */
    const val FUTURE = 4102444800000L

    const val DAY = 86_400_000L

    private fun utc(pattern: String) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The server form: "yyyyMMdd'T'HHmmss.ffffff". */
    fun format(ms: Long): String = utc("yyyyMMdd'T'HHmmss.SSS").format(Date(ms)) + "000"

    private val basic = Regex("""(\d{8})T(\d{6})(?:\.(\d+))?""")
    private val extended = Regex("""(\d{4})-(\d{2})-(\d{2})[T ](\d{2}):(\d{2}):(\d{2})(?:\.(\d+))?Z?""")

    /** Parses the server form, an extended ISO form (UTC) or the open ends; null if it is none of them. */
    fun parse(text: String?): Long? {
        val s = text?.trim() ?: return null
        when (s) {
            "past" -> return PAST
            "future" -> return FUTURE
        }
        val m = basic.matchEntire(s)
        if (m != null) {
            val (date, time, fraction) = m.destructured
            return utc("yyyyMMddHHmmss").parse(date + time)!!.time + millis(fraction)
        }
        val e = extended.matchEntire(s) ?: return null
        val g = e.groupValues
        return utc("yyyyMMddHHmmss").parse(g[1] + g[2] + g[3] + g[4] + g[5] + g[6])!!.time + millis(g[7])
    }

    private fun millis(fraction: String): Long = if (fraction.isEmpty()) 0 else (fraction + "00").substring(0, 3).toLong()

    private val relative = Regex("""([+-]\d+)([smhd])""")

    /** A data-file time: "now", a relative one ("-3d", "+15m") from [now], or an absolute one. */
    fun resolve(text: String, now: Long): Long {
        val s = text.trim()
        if (s == "now") return now
        val m = relative.matchEntire(s)
        if (m != null) {
            val unit = when (m.groupValues[2]) {
                "s" -> 1000L
                "m" -> 60_000L
                "h" -> 3_600_000L
                else -> DAY
            }
            return now + m.groupValues[1].toLong() * unit
        }
        return parse(s) ?: throw IllegalArgumentException("bad time in the data file: $text")
    }

    /** "HH:mm" as milliseconds after midnight. */
    fun timeOfDay(text: String): Long {
        val (h, m) = text.split(":").map { it.trim().toLong() }
        return (h * 60 + m) * 60_000L
    }
}
