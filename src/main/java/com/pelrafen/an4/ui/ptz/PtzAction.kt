/*
 * Enumerates twelve action kinds, covering movement, zoom, iris, focus and loading, going to,
 * adding and deleting presets.
 */
package com.pelrafen.an4.ui.ptz

enum class PtzAction {
    INIT,
    MOVE,
    MOVE_AUTO,
    MOVE_POINT,
    ZOOM,
    ZOOM_AREA,
    IRIS,
    FOCUS,
    PRESET_LOAD,
    PRESET_GO,
    PRESET_ADD,
    PRESET_DEL
}
