package com.pelrafen.utils.pickers.time

import org.junit.Assert.assertEquals
import org.junit.Test

class TimePickerTest {

    /** On a 12-hour clock midnight and noon both show 12, and every hour comes back unchanged. */
    @Test
    fun twelveHourWheelKeepsTheHourOfDay() {
        assertEquals(12, dialHour(0, is24HourFormat = false))
        assertEquals(12, dialHour(12, is24HourFormat = false))
        assertEquals(1, dialHour(13, is24HourFormat = false))
        assertEquals(0, hourOfDay(12, pm = false, is24HourFormat = false))
        assertEquals(12, hourOfDay(12, pm = true, is24HourFormat = false))
        for (hour in 0..23) {
            assertEquals(hour, hourOfDay(dialHour(hour, false), hour >= 12, false))
            assertEquals(hour, hourOfDay(dialHour(hour, true), false, true))
        }
    }

    /** A wheel at rest picks the row in its middle: the next one once past half a row. */
    @Test
    fun wheelPicksTheMiddleRow() {
        assertEquals(4, centredIndex(firstIndex = 4, offsetPx = 0, rowPx = 100f))
        assertEquals(4, centredIndex(firstIndex = 4, offsetPx = 50, rowPx = 100f))
        assertEquals(5, centredIndex(firstIndex = 4, offsetPx = 51, rowPx = 100f))
    }
}
