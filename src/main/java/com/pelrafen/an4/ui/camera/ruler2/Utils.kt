/*
 * Maps times to x positions and back for a RulerScope's visible interval, chooses a ThresholdLevel
 * for the current zoom, formats times per level and animates moves between intervals. Most
 * conversions go through screenToTimeIn and timeToScreenIn, using visible.value and width from the
 * scope. Level choice compares the time covered by minVisibleWidth pixels with each level's unit
 * length. getSubLinesCount and getTimeUnitLengthForLevel share one mutable Calendar and set its
 * time before each read.
 */
package com.pelrafen.an4.ui.camera.ruler2

import android.annotation.SuppressLint
import android.text.format.DateFormat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.common.ThresholdLevel.Century
import com.pelrafen.api.common.ThresholdLevel.Day
import com.pelrafen.api.common.ThresholdLevel.Hour
import com.pelrafen.api.common.ThresholdLevel.Minute
import com.pelrafen.api.common.ThresholdLevel.Month
import com.pelrafen.api.common.ThresholdLevel.Second
import com.pelrafen.api.common.ThresholdLevel.Undefined
import com.pelrafen.api.common.ThresholdLevel.Year
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToLong

import timber.log.Timber

/**
 * Minimum visible interval length in milliseconds.
 */
val minVisibleIntervalLengthMs = 5000L

val minDivisionSize =
    Margin.l.value
val minDrawingSize =
    Margin.ms.value

/**
 * Maps the screen fraction onto the interval and rounds, so times after now() are never returned;
 * interval 1000..3000, width 200 and x 50 give 1000 + 2000 × 0.25 = 1500.
 */
fun screenToTimeIn(screen: Float, interval: TimeInterval, screenWidth: Float): Long {
    return (interval.begin + ((interval.length * (screen / screenWidth)).roundToLong()))
        .coerceAtMost(now())
}

/**
 * Inverse of screenToTimeIn without clamping, so times outside the interval give x below 0 or above
 * screenWidth.
 */
fun timeToScreenIn(
    t: Long,
    interval: TimeInterval,
    screenWidth: Float,
) = ((t - interval.begin) / interval.length.toFloat()) * screenWidth


/**
 * Time units per pixel of the visible interval; an ArithmeticException during the division yields
 * 0 instead.
 */
fun RulerScope.timePerPixel(): Float =
    try {
        (visible.value.length / width)
    } catch (e: ArithmeticException) {
        0f
    }

fun RulerScope.timePerDp() = timePerPixel() / dencity

fun RulerScope.screenToTime(screen: Float): Long {
    return screenToTimeIn(screen, visible.value, width)
}

fun RulerScope.timeToScreen(t: Long) = timeToScreenIn(t, visible.value, width)

fun now(): Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

/**
 * Shared instance used by the level helpers below, which set timeInMillis before every read.
 */
val calendar = Calendar.getInstance()

/**
 * Indexed by ThresholdLevel.value. The "j" skeleton resolves to the locale's preferred hour
 * pattern, but only once at load time, so later locale changes are not picked up.
 */
@SuppressLint("ConstantLocale")
val levelFormatsShort = arrayOf(
    "ss",
    "mm",
    DateFormat.getBestDateTimePattern(Locale.getDefault(), "j"),
    "d",
    "LLLL",
    "y",
    "y"
)

/**
 * Long formats, also indexed by ThresholdLevel.value.
 */
val levelFormatsLong = arrayOf(
    "",
    "HH:mm.ss, d MMMM y",
    "HH:mm, d MMMM y",
    "HH {hour}, d MMMM y",
    "LLLL y",
    "w",
    "y",
    "y",
)

/**
 * @return minimum visible time interval for the scope's minimum visible width
 */
fun RulerScope.getMinVisibleInterval(): Float {
    // The shortest time span that can be shown is the time covered by minVisibleWidth pixels at
    // the current zoom.
    val pixelToTimeUnits = timePerPixel()
    return pixelToTimeUnits * minVisibleWidth
}

/**
 * @return amount of sub-lines for current interval length
 */
fun getSubLinesCount(level: ThresholdLevel, interval: Long) = when (level) {
    Century -> 10
    Year,
    Day -> 12

    Month -> {
        calendar.timeInMillis = interval
        calendar.getMaximum(Calendar.DAY_OF_MONTH)
    }

    Hour,
    Minute -> 60

    // Any other level gets 8 divided by its numeric value, using integer division.
    Second -> 1
    else -> 8 / level.value
}

/**
 * Builds a new SimpleDateFormat on each call, using the default locale and time zone. Any failure,
 * such as an invalid pattern, is logged and returns an empty string.
 */
fun formatDate(t: Long, format: String): String {
    return try {
        SimpleDateFormat(format, Locale.getDefault())
            .format(Date(t))
    } catch (e: Exception) {
        Timber.e(e)
        ""
    }
}

fun formatTimeForLevel(
    level: ThresholdLevel,
    t: Long,
    formats: Array<String>
) = formatDate(
    t, if (level == Undefined) {
        // Undefined has no entry of its own, so it reuses the long Second format. Every other
        // level indexes the given array, which must therefore cover every level value.
        levelFormatsLong[Second.value]
    } else {
        formats[level.value]
    }
)

suspend fun animateIntervals(
    src: TimeInterval,
    dst: TimeInterval,
    onChange: (interval: TimeInterval, isFinished: Boolean) -> Unit,
) {
    // Interpolates linearly from the copy of src to dst on each animation frame, rounding both
    // ends. For example, src 0..1000, dst 500..1500 and progress 0.5 give 250..1250. isFinished is
    // true once the interpolated interval equals dst, which happens at progress 1.
    val _src = src.copy()
    Animatable(0f)
        .animateTo(1f, animationSpec = tween()) {
            val newBegin = _src.begin + ((dst.begin - _src.begin) *
                    (value.toDouble())).roundToLong()
            val newEnd = _src.end + ((dst.end - _src.end) *
                    (value.toDouble())).roundToLong()

            val targetInterval = TimeInterval(newBegin, newEnd)
            onChange(targetInterval, targetInterval == dst)
        }
}

fun getTimeUnitLengthForLevel(level: ThresholdLevel, time: Long): Long {
    return when (level) {
        // Lengths are in milliseconds. Century, Year and Month are built recursively from Day, and
        // the recursion ends in the else branch, which uses level.seconds × 1000.
        Century -> getTimeUnitLengthForLevel(Year, time) * 100
        Year -> { //TODO: Leap year
            calendar.timeInMillis = time
            val daysInYear = calendar.getMaximum(Calendar.DAY_OF_YEAR).toLong()
            getTimeUnitLengthForLevel(Day, time) * daysInYear
        }

        Month -> { //TODO: Leap year, number of days in months
            calendar.timeInMillis = time
            val daysInMonth = calendar.getMaximum(Calendar.DAY_OF_MONTH).toLong()
            getTimeUnitLengthForLevel(Day, time) * daysInMonth
        }

        else -> level.seconds * 1000
    }
}

fun RulerScope.calculateVisiblityLevel(onChanged: (ThresholdLevel) -> Unit) {
    // With an empty visible interval the level is left unchanged.
    if (visible.value.isEmpty()) return
    var newLevel = Century

    // Walks the levels from finest to coarsest and picks the first one whose unit is longer than
    // the minimum visible interval. If none qualifies, the level falls back to Century. The walk
    // assumes that entries order matches the value indices.
    for (i in Second.value..Century.value) {
        val current = ThresholdLevel.entries[i]
        if (getMinVisibleInterval() <
            getTimeUnitLengthForLevel(current, visible.value.center)
        ) {
            newLevel = current
            break
        }
    }
    // onChanged is called only on an actual change, so repeated calls at the same zoom do nothing.
    if (newLevel != level.value) {
        Timber.i("visible level changed to $newLevel")
        onChanged(newLevel)
    }
}
