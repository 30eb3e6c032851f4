/*
 * Builds the default date picker colors from the current Material 3 theme. Callers override any
 * single color by named argument and get a DatePickerColors back.
 */
package com.pelrafen.utils.pickers.date

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object DatePickerDefaults {

    /**
     * Must run in composition because the defaults read MaterialTheme.colorScheme. Unselected
     * dates default to transparent.
     */
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        headerBackgroundColor: Color = MaterialTheme.colorScheme.primary,
        selectedDateBackgroundColor: Color = MaterialTheme.colorScheme.primary,
        todayDateBorderColor: Color = MaterialTheme.colorScheme.primary,
        unselectedDateBackgroundColor: Color = Color.Transparent,
        headerTextColor: Color = MaterialTheme.colorScheme.onPrimary,
        dateTextColor: Color = MaterialTheme.colorScheme.onBackground
    ): DatePickerColors {
        // Arguments are passed by name, so the order here differing from the parameter list cannot
        // swap colors.
        return DefaultDatePickerColors(
            containerColor = containerColor,
            headerBackgroundColor = headerBackgroundColor,
            unselectedDateBackgroundColor = unselectedDateBackgroundColor,
            selectedDateBackgroundColor = selectedDateBackgroundColor,
            todayDateBorderColor = todayDateBorderColor,
            headerTextColor = headerTextColor,
            dateTextColor = dateTextColor
        )
    }
}
