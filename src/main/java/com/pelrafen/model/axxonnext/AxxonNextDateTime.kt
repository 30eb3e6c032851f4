package com.pelrafen.model.axxonnext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A UTC instant as the video-management server writes it: "yyyyMMdd'T'HHmmss.ffffff" (basic ISO
 * form, six fraction digits) in URL paths, event and stream time stamps. The two open ends of a
 * range are written as the words "past" and "future"; an empty text (a time not known yet) stays
 * empty in every form.
 */
class AxxonNextDateTime private constructor(val dateUtc: Long, private val word: String?) {

    constructor() : this(System.currentTimeMillis(), null)

    constructor(dateUtc: Long) : this(dateUtc, null)

    @Throws(ParseException::class)
    constructor(text: String) : this(parse(text), wordOf(text))

    /** The server form: "past", "future" or "yyyyMMdd'T'HHmmss.ffffff" in UTC. */
    override fun toString(): String = word ?: toServerTimeString()

    /** Always the dated server form, the open ends included. */
    fun toServerTimeString(): String =
        utc("yyyyMMdd'T'HHmmss.SSS").format(Date(dateUtc)) + "000"

    fun toLocalDateTimeString(): String = localText("dd.MM.yyyy HH:mm:ss")

    fun toLocalTimeString(): String = localText("HH:mm")

    fun toLocalTimeWithSecString(): String = localText("HH:mm:ss")

    private fun localText(pattern: String): String = if (word == EMPTY) EMPTY else local(pattern).format(Date(dateUtc))

    override fun equals(other: Any?): Boolean = other is AxxonNextDateTime && other.dateUtc == dateUtc

    override fun hashCode(): Int = dateUtc.hashCode()

    companion object {
        private const val PAST = "past"
        private const val FUTURE = "future"
        private const val EMPTY = ""

        @JvmField
        val DistantPast = AxxonNextDateTime(0L, PAST)

        /** 2100-01-01T00:00:00Z. */
        @JvmField
        val DistantFuture = AxxonNextDateTime(4102444800000L, FUTURE)

        private val basic = Regex("""(\d{8})T(\d{6})(?:\.(\d+))?""")
        private val extended = Regex("""(\d{4})-(\d{2})-(\d{2})[T ](\d{2}):(\d{2}):(\d{2})(?:\.(\d+))?(Z|[+-]\d{2}:?\d{2})?""")

        @JvmStatic
        fun from(dateUtc: Long) = AxxonNextDateTime(dateUtc)

        @JvmStatic
        fun nowUtc() = AxxonNextDateTime()

        private fun wordOf(text: String): String? = when (text.trim()) {
            PAST -> PAST
            FUTURE -> FUTURE
            EMPTY -> EMPTY
            else -> null
        }

        private fun utc(pattern: String) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        private fun local(pattern: String) =
            SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }

        /** Milliseconds from a fraction of any length: "5" is 500, "123456" is 123. */
        private fun millis(fraction: String?): Long =
            if (fraction.isNullOrEmpty()) 0L else (fraction + "00").substring(0, 3).toLong()

        @Throws(ParseException::class)
        private fun parse(text: String): Long {
            val s = text.trim()
            when (s) {
                PAST -> return DistantPast.dateUtc
                FUTURE -> return DistantFuture.dateUtc
                EMPTY -> return 0L
            }
            basic.matchEntire(s)?.let { m ->
                val (date, time, fraction) = m.destructured
                val base = utc("yyyyMMddHHmmss").parse(date + time)!!.time
                return base + millis(fraction)
            }
            extended.matchEntire(s)?.let { m ->
                val g = m.groupValues
                val zone = when {
                    g[8].isEmpty() || g[8] == "Z" -> "UTC"
                    else -> "GMT" + g[8].substring(0, 3) + ":" + g[8].takeLast(2)
                }
                val base = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone(zone) }
                    .parse(g[1] + g[2] + g[3] + g[4] + g[5] + g[6])!!.time
                return base + millis(g[7])
            }
            throw ParseException("unknown date-time: $text", 0)
        }
    }
}
