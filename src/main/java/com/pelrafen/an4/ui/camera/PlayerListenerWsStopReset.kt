/*
 * Clears the message and resets buffer to default Bounds in a copy of the current state, and
 * writes null if state is null.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.video.exo.BufferDataSource

fun CameraModel.resetBounds() {
    _state.value = state.value?.copy(
        message = null,
        buffer = BufferDataSource.Bounds()
    )
}
