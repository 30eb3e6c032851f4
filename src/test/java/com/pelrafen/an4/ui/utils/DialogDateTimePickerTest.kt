package com.pelrafen.an4.ui.utils

import com.pelrafen.an4.showContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.pelrafen.model.archive.TimeInterval
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The archive's calendar: the date/time picker over the archive's days. */
@RunWith(RobolectricTestRunner::class)
class DialogDateTimePickerTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The archive's days come after the picker opens (the camera screen loads them then). */
    @Test
    fun onlyTheArchivesDaysCanBePickedTheFirstIncluded() {
        fun at(day: Int, hour: Int) =
            LocalDateTime.of(2024, 9, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val days = mutableStateOf(emptyList<Long>())
        showContent {
            MaterialDateTimePicker(millis = at(15, 12), allowedRange = TimeInterval.create(at(1, 12), at(30, 12)), list = days.value)
        }.use {
            // the archive starts at noon of its first day, and has a gap
            days.value = listOf(at(1, 12), at(2, 0), at(15, 9))
            compose.onNodeWithText("1").assertIsEnabled()
            compose.onNodeWithText("10").assertIsNotEnabled()
        }
    }
}
