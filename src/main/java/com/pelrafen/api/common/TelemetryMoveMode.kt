/*
 * Move modes; only continuous gets the timed finish in TelemetryActionWrapper.
 */
package com.pelrafen.api.common

enum class TelemetryMoveMode {
    continuous,
    relative,
    absolute
}
