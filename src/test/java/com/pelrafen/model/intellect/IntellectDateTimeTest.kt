package com.pelrafen.model.intellect

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.ParseException

class IntellectDateTimeTest {
    private val t = 1_700_000_000_123L // 2023-11-14T22:13:20.123Z

    @Test
    fun printsQueryAndRtspForms() {
        assertEquals("2023-11-14T22:13:20.123+00:00", IntellectDateTime(t).toString())
        assertEquals("20231114T221320", IntellectDateTime(t).forRtspArchive())
        assertEquals("2000-01-01T00:00:00.000+00:00", IntellectDateTime.DistantPast.toString())
        assertEquals("2038-01-19T03:14:07.000+00:00", IntellectDateTime.DistantFuture.toString())
    }

    @Test
    fun parsesOffsetsAndFractions() {
        assertEquals(t, IntellectDateTime("2023-11-14T22:13:20.123+00:00").dateUtc)
        assertEquals(t, IntellectDateTime("2023-11-15T01:13:20.123+0300").dateUtc)
        assertEquals(t, IntellectDateTime("2023-11-14T22:13:20.1234Z").dateUtc)
        assertEquals(t - 123, IntellectDateTime("2023-11-14 22:13:20").dateUtc)
    }

    @Test(expected = ParseException::class)
    fun rejectsOtherText() {
        IntellectDateTime("")
    }
}
