/*
 * Color contract for a date picker: fixed header colors, plus composable lookups that return State
 * colors for day cells depending on whether a date is enabled.
 */
package com.pelrafen.utils.pickers.date

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

interface DatePickerColors {

    val headerBackgroundColor: Color

    val headerTextColor: Color

    val calendarHeaderTextColor: Color

    @Composable
    fun dateBackgroundColor(isEnabled: Boolean): State<Color>
    @Composable
    fun dateTextColor(isEnabled: Boolean): State<Color>
}
