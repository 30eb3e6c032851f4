package com.pelrafen.an4.ui.dashboards.dashboard_screen

/**
 * This is private to this file, so no other file can refer to these modes.
 */
private enum class TimePickerMode {
    OFF,
    FROM,
    TO
}
