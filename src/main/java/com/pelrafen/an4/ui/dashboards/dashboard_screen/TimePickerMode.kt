package com.pelrafen.an4.ui.dashboards.dashboard_screen

/**
 * Which end of the custom period the time picker is setting, if any.
 */
internal enum class TimePickerMode {
    OFF,
    FROM,
    TO
}
