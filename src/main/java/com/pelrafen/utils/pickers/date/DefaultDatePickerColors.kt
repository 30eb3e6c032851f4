package com.pelrafen.utils.pickers.date

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * The colours DatePickerDefaults.colors builds. A selected ("enabled") day sits on
 * [selectedDateBackgroundColor] in [headerTextColor], the colour pair of the header; every other
 * day sits on [unselectedDateBackgroundColor] in [dateTextColor]. Today is ringed in
 * [todayDateBorderColor], and the whole picker sits on [containerColor].
 */
internal class DefaultDatePickerColors(
    val containerColor: Color,
    override val headerBackgroundColor: Color,
    val unselectedDateBackgroundColor: Color,
    val selectedDateBackgroundColor: Color,
    val todayDateBorderColor: Color,
    override val headerTextColor: Color,
    val dateTextColor: Color,
) : DatePickerColors {

    override val calendarHeaderTextColor: Color get() = dateTextColor

    @Composable
    override fun dateBackgroundColor(isEnabled: Boolean): State<Color> =
        rememberUpdatedState(if (isEnabled) selectedDateBackgroundColor else unselectedDateBackgroundColor)

    @Composable
    override fun dateTextColor(isEnabled: Boolean): State<Color> =
        rememberUpdatedState(if (isEnabled) headerTextColor else dateTextColor)
}
