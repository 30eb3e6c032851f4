/*
 * Copies camera name, online and enabled flags and watermark into the model's state and resets its
 * loading to Idle.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading

internal suspend fun updateCameraDisplay(
    model: CameraModel,
    camera: Camera,
    watermarkText: String
) {
    model._state.value = model.state.value?.copy(
        name = camera.displayName,
        loading = Loading.Idle,
        watermarkText = watermarkText,
        isOnline = camera.active,
        enabled = camera.enabled
    )
}
