/*
 * Listens for taps only when the state allows live or archive access; with neither, the function
 * returns at once and taps are ignored.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.pelrafen.an4.ui.camera.CameraViewState

suspend fun PointerInputScope.detectCameraTaps(
    state: CameraViewState,
    onClick: () -> Unit
) {
    if (state.accessLive || state.accessArchive) {
        detectTapGestures(onTap = { onClick() })
    }
}
