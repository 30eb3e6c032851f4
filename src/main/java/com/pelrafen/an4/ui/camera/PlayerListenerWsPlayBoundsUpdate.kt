/*
 * Copies the current state with new buffer bounds, and writes null if state is null.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.video.exo.BufferDataSource

fun CameraModel.setPlayBounds(bounds: BufferDataSource.Bounds) {
    _state.value = state.value?.copy(
        buffer = bounds
    )
}
