/*
 * Dimensions a telemetry command can act on; the names keep their declared casing.
 */
package com.pelrafen.api.common

enum class TelemetryDimension {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    ZOOM_IN,
    ZOOM_OUT,
    GO_PRESET,
    POINTMOVE,
    AREAZOOM,
    iris,
    focus,
    zoom,
    pantilt
}
