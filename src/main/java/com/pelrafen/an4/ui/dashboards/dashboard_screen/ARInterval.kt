/*
 * Five interval choices, ordered from shortest to longest.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

enum class ARInterval {
    _15sec,
    _1min,
    _5min,
    _15min,
    _1hour
}
