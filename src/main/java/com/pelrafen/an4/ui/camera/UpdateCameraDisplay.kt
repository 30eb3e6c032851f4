package com.pelrafen.an4.ui.camera

import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading

internal suspend fun updateCameraDisplay(
    model: CameraModel,
    camera: Camera,
    watermarkText: String
) {
    // Resets archivesLoading to Idle; does nothing while state is still null.
    model._state.value = model.state.value?.copy(
        label = camera.displayName,
        archivesLoading = Loading.Idle,
        watermarkText = watermarkText,
        extrasActive = camera.active,
        extrasEnabled = camera.enabled
    )
}
