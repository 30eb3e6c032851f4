package com.pelrafen.model.intellect

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * An instant as the security server writes it in its queries and answers:
 * "yyyy-MM-dd'T'HH:mm:ss.SSS+00:00" (ISO 8601 with an offset). Answers may carry any offset or
 * "Z", and a fraction of any length or none.
 */
class IntellectDateTime(val dateUtc: Long) {

    constructor() : this(System.currentTimeMillis())

    @Throws(ParseException::class)
    constructor(text: String) : this(parse(text))

    /** The query form, in UTC: "2000-01-01T00:00:00.000+00:00". */
    override fun toString(): String = utc("yyyy-MM-dd'T'HH:mm:ss.SSS").format(Date(dateUtc)) + "+00:00"

    /** The form the RTSP archive URL takes in time_begin and time_end: "yyyyMMdd'T'HHmmss" in UTC. */
    fun forRtspArchive(): String = utc("yyyyMMdd'T'HHmmss").format(Date(dateUtc))

    override fun equals(other: Any?): Boolean = other is IntellectDateTime && other.dateUtc == dateUtc

    override fun hashCode(): Int = dateUtc.hashCode()

    companion object {
        /** 2000-01-01T00:00:00Z, the lower bound the archive queries use. */
        @JvmField
        val DistantPast = IntellectDateTime(946684800000L)

        /** 2038-01-19T03:14:07Z, the upper bound the archive queries use. */
        @JvmField
        val DistantFuture = IntellectDateTime(2147483647000L)

        private val iso = Regex("""(\d{4})-(\d{2})-(\d{2})[T ](\d{2}):(\d{2}):(\d{2})(?:[.,](\d+))?\s*(Z|[+-]\d{2}(?::?\d{2})?)?""")

        @JvmStatic
        fun nowUtc() = IntellectDateTime()

        private fun utc(pattern: String) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        @Throws(ParseException::class)
        private fun parse(text: String): Long {
            val m = iso.matchEntire(text.trim()) ?: throw ParseException("unknown date-time: $text", 0)
            val g = m.groupValues
            val offset = g[8]
            val zone = when {
                offset.isEmpty() || offset == "Z" -> "UTC"
                else -> {
                    val digits = offset.substring(1).replace(":", "")
                    "GMT" + offset[0] + digits.substring(0, 2) + ":" + digits.drop(2).padEnd(2, '0')
                }
            }
            val base = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone(zone); isLenient = false }
                .parse(g[1] + g[2] + g[3] + g[4] + g[5] + g[6])!!.time
            val fraction = g[7]
            val millis = if (fraction.isEmpty()) 0L else (fraction + "00").substring(0, 3).toLong()
            return base + millis
        }
    }
}
