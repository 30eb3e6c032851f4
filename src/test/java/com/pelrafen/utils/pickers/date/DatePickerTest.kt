package com.pelrafen.utils.pickers.date

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalDate

class DatePickerTest {

    /** Every month of the range has its own pager page, and the page turns back into that month. */
    @Test
    fun pagesAndMonthsMapBothWays() {
        val years = 2020..2022
        assertEquals(0, monthPage(LocalDate.of(2020, 1, 31), years))
        assertEquals(12 + 2, monthPage(LocalDate.of(2021, 3, 15), years))
        var page = 0
        var month = LocalDate.of(2020, 1, 1)
        while (month.year <= 2022) {
            assertEquals(page, monthPage(month, years))
            assertEquals(month, pageMonth(page, years))
            page++
            month = month.plusMonths(1)
        }
        assertEquals(36, page)
    }

    /** The first day lands in its weekday column, counted from the locale's first day of week. */
    @Test
    fun monthGridStartsOnTheRightWeekday() {
        val sunday = LocalDate.of(2024, 9, 1) // a Sunday
        assertEquals(6, leadingBlankDays(sunday, DayOfWeek.MONDAY))
        assertEquals(0, leadingBlankDays(sunday, DayOfWeek.SUNDAY))
        assertEquals(0, leadingBlankDays(LocalDate.of(2024, 7, 1), DayOfWeek.MONDAY)) // a Monday
        assertEquals(
            listOf(DayOfWeek.SUNDAY, DayOfWeek.MONDAY, DayOfWeek.TUESDAY),
            weekdayOrder(DayOfWeek.SUNDAY).take(3),
        )
        assertEquals(DayOfWeek.SUNDAY, weekdayOrder(DayOfWeek.MONDAY).last())
    }
}
