/*
 * Defines preset and user-defined time ranges for filtering. timeInterval() turns each one into
 * begin and end milliseconds, using a Calendar read from the device clock at the moment of the
 * call. Presets aligned to the calendar, such as YESTERDAY or PREVIOUS_WEEK, cover whole days and
 * end one millisecond before a midnight, while rolling presets end at the current instant. next()
 * and prev() choose a fixed step length for the current variant, apply it to a freshly computed
 * interval and always return a USERDEFINED, so stepping leaves the preset set. The companion
 * supplies the default choice, a string resource for each variant and the list of offered choices.
 */
package com.pelrafen.an4.utils

import com.pelrafen.an4.R
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import java.util.Calendar

/**
 * Contains some stable time intervals such as:
 * - "Today" - from start of today to the current date and time.
 * - "Last 30 minutes" - last 30 minutes to the current date and time.
 * etc.
 */
sealed class FilterInterval {

    /**
     * Each preset is a singleton object, so the == checks in timeInterval() and the when branches
     * match by identity.
     */
    object TODAY : FilterInterval()
    object THIS_WEEK : FilterInterval()
    object THIS_MONTH : FilterInterval()
    object THIS_YEAR : FilterInterval()
    object YESTERDAY : FilterInterval()
    object DAY_BEFORE_YESTERDAY : FilterInterval()
    object THIS_DAY_LAST_WEEK : FilterInterval()
    object PREVIOUS_WEEK : FilterInterval()
    object PREVIOUS_MONTH : FilterInterval()
    object PREVIOUS_YEAR : FilterInterval()

    object LAST_15_MINUTES : FilterInterval()
    object LAST_30_MINUTES : FilterInterval()
    object LAST_1_HOUR : FilterInterval()
    object LAST_4_HOURS : FilterInterval()
    object LAST_12_HOURS : FilterInterval()
    object LAST_24_HOURS : FilterInterval()
    object LAST_7_DAYS : FilterInterval()
    object LAST_30_DAYS : FilterInterval()
    object LAST_60_DAYS : FilterInterval()
    object LAST_90_DAYS : FilterInterval()
    object LAST_6_MONTH : FilterInterval()
    object LAST_YEAR : FilterInterval()
    object LAST_10_YEARS : FilterInterval()
    object FOREVER : FilterInterval()
    /**
     * Holds an explicit range that timeInterval() returns unchanged. It is a plain class rather
     * than a data class, so two instances with the same interval are not equal.
     */
    class USERDEFINED(val interval: TimeInterval = TimeInterval.empty()) : FilterInterval()

    fun next() = moved(1)

    fun prev() = moved(-1)

    /**
     * Picks a step in milliseconds from the variant, scales it by mult and applies it to a newly
     * computed timeInterval(), so the result depends on when it is called. Calendar presets get
     * fixed lengths: THIS_MONTH steps 30 days whatever the month, and FOREVER steps 365 days.
     */
    private fun moved(mult: Int): FilterInterval {
        /**
         * One day is 24 × 3,600 × 1,000 = 86,400,000 ms, and most branches below are multiples of
         * it.
         */
        val singleMillis = 24L * 3600 * 1000
        var millis = singleMillis
        when (this) {
            TODAY, YESTERDAY, DAY_BEFORE_YESTERDAY, THIS_DAY_LAST_WEEK, LAST_24_HOURS -> {
                millis = singleMillis
            }
            THIS_WEEK, PREVIOUS_WEEK, LAST_7_DAYS -> {
                millis *= 7
            }
            THIS_MONTH, PREVIOUS_MONTH, LAST_30_DAYS -> {
                millis *= 30
            }
            THIS_YEAR, PREVIOUS_YEAR, LAST_YEAR, FOREVER -> {
                millis *= 365
            }
            // A quarter hour is 3,600,000 / 4 = 900,000 ms.
            LAST_15_MINUTES -> {
                millis = (3600 * 1000) / 4
            }
            LAST_30_MINUTES -> {
                millis = (3600 * 1000) / 2
            }
            LAST_1_HOUR -> {
                millis = (3600 * 1000)
            }
            LAST_4_HOURS -> {
                millis = (3600 * 1000) * 4
            }
            LAST_12_HOURS -> {
                millis = (3600 * 1000) * 12
            }
            LAST_60_DAYS -> {
                millis *= 60
            }
            LAST_90_DAYS -> {
                millis *= 90
            }
            // Half of a 365-day year is 86,400,000 × 365 / 2 = 15,768,000,000 ms.
            LAST_6_MONTH -> {
                millis = singleMillis * 365 / 2
            }
            LAST_10_YEARS -> {
                millis = (singleMillis * 365) * 10
            }
            is USERDEFINED -> {
                // A custom range steps by its own length, as reported by TimeInterval.length.
                millis = timeInterval().length
            }
        }
        /**
         * Example: prev() on LAST_1_HOUR gives 3,600,000 × -1 = -3,600,000 ms, which is passed to
         * TimeInterval.moved.
         */
        millis *= mult
        return USERDEFINED(timeInterval().moved(millis))
    }

    /**
     * Reads the clock once through Calendar.getInstance(), in the default time zone and locale,
     * then mutates that one calendar step by step. Each branch must read timeInMillis at the right
     * point between mutations.
     */
    fun timeInterval(): TimeInterval {
        var beginMillis = 0L
        var endMillis = 0L
        val now = Calendar.getInstance()

        if (this == YESTERDAY) {
            now.setMidnight()
            // Example: called at 14:20 on the 10th, end is 23:59:59.999 on the 9th and begin is
            // 00:00 on the 9th.
            endMillis = now.timeInMillis - 1
            now.add(Calendar.DATE, -1)
            beginMillis = now.timeInMillis
        } else if (this == DAY_BEFORE_YESTERDAY) {
            now.setMidnight()
            now.add(Calendar.DATE, -1)
            endMillis = now.timeInMillis - 1
            now.add(Calendar.DATE, -1)
            beginMillis = now.timeInMillis
        } else if (this == THIS_DAY_LAST_WEEK) {
            now.setMidnight()
            // Goes to the same weekday one week back and covers that whole day, from its midnight
            // to one millisecond before the next midnight.
            now.add(Calendar.WEEK_OF_YEAR, -1)
            beginMillis = now.timeInMillis
            now.add(Calendar.DATE, 1)
            endMillis = now.timeInMillis - 1
        } else if (this == PREVIOUS_WEEK) {
            now.setMidnight()
            // The first day of the week comes from the calendar's locale, so the boundary may be a
            // Sunday or a Monday. The end is one millisecond before this week starts, and the
            // begin is one week earlier.
            now.set(Calendar.DAY_OF_WEEK, now.firstDayOfWeek)
            endMillis = now.timeInMillis - 1
            now.add(Calendar.WEEK_OF_YEAR, -1)
            beginMillis = now.timeInMillis
        } else if (this == PREVIOUS_MONTH) {
            now.setMidnight()
            now.set(Calendar.DAY_OF_MONTH, 1)
            endMillis = now.timeInMillis - 1
            // Stepping back one calendar MONTH from the first of this month lands on the first of
            // the previous month, whatever its length.
            now.add(Calendar.MONTH, -1)
            beginMillis = now.timeInMillis
        } else if (this == PREVIOUS_YEAR) {
            now.setMidnight()
            now.set(Calendar.DAY_OF_YEAR, 1)
            endMillis = now.timeInMillis - 1
            now.add(Calendar.YEAR, -1)
            beginMillis = now.timeInMillis
        } else {
            // Captured before any branch below mutates now, so every rolling preset ends at the
            // current instant.
            endMillis = now.timeInMillis
            if (this == TODAY) {
                now.setMidnight()
                beginMillis = now.timeInMillis
            } else if (this == THIS_WEEK) {
                // The weekday is set first and the time zeroed after, so begin is 00:00 on the
                // locale's first day of the current week.
                now[Calendar.DAY_OF_WEEK] = now.firstDayOfWeek
                now.setMidnight()
                beginMillis = now.timeInMillis
            } else if (this == THIS_MONTH) {
                now.set(Calendar.DAY_OF_MONTH, 1)
                now.setMidnight()
                beginMillis = now.timeInMillis
            } else if (this == THIS_YEAR) {
                now.set(Calendar.DAY_OF_YEAR, 1)
                now.setMidnight()
                beginMillis = now.timeInMillis
            } else if (this == LAST_15_MINUTES) {
                // Example: at 10:07:30, begin is 09:52:30 and end is 10:07:30.
                now.add(Calendar.MINUTE, -15)
                beginMillis = now.timeInMillis
            } else if (this == LAST_30_MINUTES) {
                now.add(Calendar.MINUTE, -30)
                beginMillis = now.timeInMillis
            } else if (this == LAST_1_HOUR) {
                now.add(Calendar.HOUR_OF_DAY, -1)
                beginMillis = now.timeInMillis
            } else if (this == LAST_4_HOURS) {
                now.add(Calendar.HOUR_OF_DAY, -4)
                beginMillis = now.timeInMillis
            } else if (this == LAST_12_HOURS) {
                now.add(Calendar.HOUR_OF_DAY, -12)
                beginMillis = now.timeInMillis
            } else if (this == LAST_24_HOURS) {
                now.add(Calendar.DATE, -1)
                beginMillis = now.timeInMillis
            } else if (this == LAST_7_DAYS) {
                now.add(Calendar.WEEK_OF_YEAR, -1)
                beginMillis = now.timeInMillis
            } else if (this == LAST_30_DAYS) {
                // Goes back 30 days, the same length as the step in moved().
                now.add(Calendar.DAY_OF_YEAR, -30)
                beginMillis = now.timeInMillis
            } else if (this == LAST_60_DAYS) {
                now.add(Calendar.DAY_OF_YEAR, -60)
                beginMillis = now.timeInMillis
            } else if (this == LAST_90_DAYS) {
                now.add(Calendar.DAY_OF_YEAR, -90)
                beginMillis = now.timeInMillis
            } else if (this == LAST_6_MONTH) {
                // Goes back six calendar months, which can differ from the fixed 182.5-day step
                // that moved() uses for this preset.
                now.add(Calendar.MONTH, -6)
                beginMillis = now.timeInMillis
            } else if (this == LAST_YEAR) {
                now.add(Calendar.YEAR, -1)
                beginMillis = now.timeInMillis
            } else if (this == LAST_10_YEARS) {
                now.add(Calendar.YEAR, -10)
                beginMillis = now.timeInMillis
            } else if (this == FOREVER) {
                // The begin is the AxxonNextDateTime.DistantPast.dateUtc constant, and the end is
                // the current instant captured above.
                beginMillis = AxxonNextDateTime.DistantPast.dateUtc
            } else if (this is USERDEFINED) {
                // Overrides the end captured above and returns the stored range as it is, without
                // using the clock.
                beginMillis = this.interval.begin
                endMillis = this.interval.end
            }
        }

        return TimeInterval(beginMillis, endMillis)
    }

    /**
     * Zeroes the time of day in the calendar's own time zone and leaves the date. HOUR_OF_DAY is
     * used, so AM/PM plays no part.
     */
    private fun Calendar.setMidnight() {
        this[Calendar.HOUR_OF_DAY] = 0
        this[Calendar.MINUTE] = 0
        this[Calendar.SECOND] = 0
        this[Calendar.MILLISECOND] = 0
    }

    companion object {
        /**
         * enabledItems reads this value while the companion initialises in declaration order, so
         * it must stay above that list.
         */
        val default = LAST_15_MINUTES

        /**
         * The when over the sealed class is exhaustive, so adding a variant fails to compile until
         * it gets a string resource here.
         */
        fun nameOf(interval: FilterInterval): Int =
            when (interval) {
                TODAY -> R.string.time_filter_today
                THIS_WEEK -> R.string.time_filter_this_week
                THIS_MONTH -> R.string.time_filter_this_month
                THIS_YEAR -> R.string.time_filter_this_year
                YESTERDAY -> R.string.time_filter_yesterday
                DAY_BEFORE_YESTERDAY -> R.string.time_filter_day_before_yesterday
                THIS_DAY_LAST_WEEK -> R.string.time_filter_this_day_last_week
                PREVIOUS_WEEK -> R.string.time_filter_previous_week
                PREVIOUS_MONTH -> R.string.time_filter_previous_month
                PREVIOUS_YEAR -> R.string.time_filter_previous_year
                LAST_15_MINUTES -> R.string.time_filter_last_15_minutes
                LAST_30_MINUTES -> R.string.time_filter_last_30_minutes
                LAST_1_HOUR -> R.string.time_filter_last_1_hour
                LAST_4_HOURS -> R.string.time_filter_last_4_hours
                LAST_12_HOURS -> R.string.time_filter_last_12_hours
                LAST_24_HOURS -> R.string.time_filter_last_24_hours
                LAST_7_DAYS -> R.string.time_filter_last_7_days
                LAST_30_DAYS -> R.string.time_filter_last_30_days
                LAST_60_DAYS -> R.string.time_filter_last_60_days
                LAST_90_DAYS -> R.string.time_filter_last_90_days
                LAST_6_MONTH -> R.string.time_filter_last_6_month
                LAST_YEAR -> R.string.time_filter_last_year
                LAST_10_YEARS -> R.string.time_filter_last_10_years
                FOREVER -> R.string.time_filter_forever
                is USERDEFINED -> R.string.time_filter_userdefined
            }

        /**
         * Lists the 15 offered choices in this order, with LAST_15_MINUTES included through
         * default. Month and year presets, and the rolling ranges of 30 days or longer other than
         * FOREVER, are left out. USERDEFINED() is a fresh instance with an empty interval that
         * equals only itself.
         */
        val enabledItems = listOf<FilterInterval>(
            TODAY,
            YESTERDAY,
            DAY_BEFORE_YESTERDAY,
            THIS_WEEK,
            THIS_DAY_LAST_WEEK,
            PREVIOUS_WEEK,
            default,
            LAST_30_MINUTES,
            LAST_1_HOUR,
            LAST_4_HOURS,
            LAST_12_HOURS,
            LAST_24_HOURS,
            LAST_7_DAYS,
            FOREVER,
            USERDEFINED()
        )
    }
}
