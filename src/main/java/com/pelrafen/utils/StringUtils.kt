/*
 * Formats counts, durations, timezone offsets, the device name and byte sizes as display strings.
 * The functions are independent of one another. Only the duration formatter reads shared state
 * (the ordered timeUnits table), and it needs a Context to look up plural resources.
 */
package com.pelrafen.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import com.pelrafen.an4.R
import unnamed.DurationUnit

object StringUtils {

    /**
     * Ordered from largest to smallest span. The last entry has zero seconds, so it matches any
     * positive remainder and seconds come last.
     */
    private val timeUnits = listOf(
        DurationUnit(31536000L, "y", R.plurals.years),
        DurationUnit(2592000L, "M", R.plurals.months),
        DurationUnit(86400L, "d", R.plurals.days),
        DurationUnit(3600L, "H", R.plurals.hours),
        DurationUnit(60L, "m", R.plurals.minutes),
        DurationUnit(0L, "s", R.plurals.seconds)
    )

    fun formatLargeCount(count: Int): String {
        if (count <= 0) return "0"
        val suffixes = arrayOf("", "k", "M", "G", "T")
        val value = count.toDouble()
        // Counts thousand-groups, then scales. Rounding can reach 1000: 999950 gives group 1 and
        // 999.95 rounds to 1000, so the check below moves it to group 2 and returns "1M".
        var digitGroups = (log10(value) / log10(1000.0)).toInt()
        var scaled = (value / 1000.0.pow(digitGroups)).roundToInt()
        if (scaled >= 1000 && digitGroups < suffixes.lastIndex) {
            digitGroups++
            scaled = (value / 1000.0.pow(digitGroups)).roundToInt()
        }
        return "$scaled${suffixes[digitGroups]}"
    }

    @SuppressLint("SimpleDateFormat")
    fun formatSecondsToHHMMSS(context: Context, intervalSec: Long): String {
        var secondsLeft = intervalSec
        return buildString {
            // Only units no larger than the remaining seconds are shown, joined by commas. Zero or
            // negative input yields an empty string. Each count comes from the unit's dateFormat
            // applied to the interval as an epoch Date, or 0 if the result is not numeric.
            timeUnits.forEach { unit ->
                if (secondsLeft >= unit.seconds && secondsLeft > 0) {
                    var number = unit.dateFormat
                        .format(Date(secondsLeft * 1000)).toIntOrNull() ?: 0

                    // calendar fields count from 1
                    if (unit.symbol == "y" ||
                        unit.symbol == "M" ||
                        unit.symbol == "d"
                    ) number = (number - 1).coerceAtLeast(0)

                    if (number > 0) {
                        if (this.isNotEmpty()) append(", ")
                        append(context.resources.getQuantityString(unit.pluralRes, number, number))
                    }

                    // Removes a single unit's span, not the displayed count, before smaller units
                    // are tried.
                    secondsLeft -= unit.seconds
                }
            }
        }
    }

    fun formatTimezoneOffset(totalOffsetMinutes: Int): String {
        // Division and remainder truncate toward zero, so both parts carry the input's sign and
        // abs strips it: -90 gives -1 and -30, printed as "-01:30".
        val hours = totalOffsetMinutes / 60
        val minutes = totalOffsetMinutes % 60
        val sign = if (totalOffsetMinutes >= 0) "+" else "-"
        return String.format(
            Locale.ROOT,
            "%s%02d:%02d",
            sign,
            abs(hours),
            abs(minutes))
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The case-sensitive prefix check avoids repeating the maker. Manufacturer "maker" with
        // model "X1" gives "Maker X1".
        return if (model.startsWith(manufacturer)) {
            model.replaceFirstChar {
                if (!it.isUpperCase()) it.uppercaseChar()
                else it
            }
        } else {
            manufacturer.replaceFirstChar {
                if (!it.isUpperCase()) it.uppercaseChar()
                else it
            } + " " + model
        }
    }

    fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val suffixes = arrayOf("B", "kB", "MB", "GB", "TB")
        // Uses base-1024 groups and at most one fraction digit, formatted in the default locale:
        // 1536 gives group 1 and "1.5 kB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#")
            .format(size / 1024.0.pow(digitGroups.toDouble())) + " " + suffixes[digitGroups]
    }
}
