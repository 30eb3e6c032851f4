/*
 * Time granularity steps, each with a rough length in seconds; value matches the ordinal.
 */
package com.pelrafen.api.common

enum class ThresholdLevel(var value: Int) {
    Second(0),
    Minute(1),
    Hour(2),
    Day(3),
    Month(4),
    Year(5),
    Century(6),
    Undefined(7);

    /**
     * Month is 30 days and Year is 360 days (31_104_000 = 360 × 86_400); Undefined has no bound.
     */
    val seconds: Long
        get() = when (this) {
            Second -> 1L
            Minute -> 60L
            Hour -> 3_600L
            Day -> 86_400L
            Month -> 2_592_000L
            Year -> 31_104_000L
            Century -> 3_110_400_000L
            else -> Long.MAX_VALUE
        }

    /**
     * Clamped at the ends: Second.smaller() is Second and Undefined.bigger() is Undefined.
     */
    fun smaller(): ThresholdLevel =
        entries[(ordinal - 1).coerceIn(0, entries.lastIndex)]

    fun bigger(): ThresholdLevel =
        entries[(ordinal + 1).coerceIn(0, entries.lastIndex)]
}
