/*
 * Enumerates four pages; reordering the constants changes each one's ordinal and its position in
 * values().
 */
package com.pelrafen.an4.ui.ptz

enum class PtzPage {
    Joystick,
    Axises,
    Gestures,
    Presets,
}
