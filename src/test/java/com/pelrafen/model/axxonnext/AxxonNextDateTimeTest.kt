package com.pelrafen.model.axxonnext

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.ParseException

class AxxonNextDateTimeTest {
    private val t = 1_700_000_000_123L // 2023-11-14T22:13:20.123Z

    @Test
    fun printsTheServerFormInUtc() {
        assertEquals("20231114T221320.123000", AxxonNextDateTime(t).toString())
        assertEquals("20231114T221320.123000", AxxonNextDateTime.from(t).toServerTimeString())
    }

    @Test
    fun parsesBasicAndExtendedForms() {
        assertEquals(t, AxxonNextDateTime("20231114T221320.123000").dateUtc)
        assertEquals(t - 123, AxxonNextDateTime("20231114T221320").dateUtc)
        assertEquals(t, AxxonNextDateTime("2023-11-14T22:13:20.123456Z").dateUtc)
        assertEquals(t, AxxonNextDateTime("2023-11-15T01:13:20.123+03:00").dateUtc)
    }

    @Test
    fun openEndsKeepTheirWords() {
        assertEquals("past", AxxonNextDateTime.DistantPast.toString())
        assertEquals("future", AxxonNextDateTime("future").toString())
        assertEquals(AxxonNextDateTime.DistantFuture.dateUtc, AxxonNextDateTime("future").dateUtc)
    }

    @Test
    fun anEmptyTimeGivesEmptyTexts() {
        // as a screen shows a time not loaded yet
        assertEquals("", AxxonNextDateTime("").toLocalDateTimeString())
        assertEquals("", AxxonNextDateTime("").toLocalTimeWithSecString())
    }

    @Test(expected = ParseException::class)
    fun rejectsOtherText() {
        AxxonNextDateTime("yesterday")
    }
}
