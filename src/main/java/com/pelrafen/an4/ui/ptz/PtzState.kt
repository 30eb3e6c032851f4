/*
 * Holds one immutable snapshot of the PTZ control screen: which pages and axis or gesture controls
 * are offered, the stored presets, the chosen move mode, the automatic settings and the cursor
 * speed. As a data class, it is changed by copying with new field values.
 */
package com.pelrafen.an4.ui.ptz

import com.pelrafen.api.common.TelemetryMoveMode

/**
 * Before anything is loaded, the defaults select no page and list no presets or move modes, use
 * continuous movement, keep iris and focus automatic, and set the cursor speed to .5.
 */
data class PtzState (
    val sessionRequestingError : Boolean = false,

    val page: PtzPage? = null,

    val pageJoystick: Boolean = false,
    val pageAxises: Boolean = false,
    val pageGestures: Boolean = false,
    val pagePresets: Boolean = false,

    val presets: Map<Int, String> = emptyMap(),
    val isPresetsEditable: Boolean = false,

    val currentAction: PtzAction? = null,

    val moveModes: List<TelemetryMoveMode> = emptyList(),
    val moveMode: TelemetryMoveMode = TelemetryMoveMode.continuous,

    val autoIris: Boolean = true,
    val autoFocus: Boolean = true,
    /** Whether the camera can pan and tilt by itself (automatic navigation). */
    val autoNavigation: Boolean = false,

    val axisIris: Boolean = false,
    val axisFocus: Boolean = false,
    val axisZoom: Boolean = false,

    val gesturePointMove: Boolean = false,
    val gestureAreaZoom: Boolean = false,

    val freeMoving: Boolean = false,
    val cursorSpeed: Float = .5f
)
