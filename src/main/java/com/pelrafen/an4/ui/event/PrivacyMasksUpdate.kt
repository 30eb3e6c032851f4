/*
 * Copies the camera's privacy masks into state, which stays null if it was null.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.Camera

internal fun EventItemModel.updatePrivacyMasks(camera: Camera) {
    _state.value = state.value?.copy(privacyMasks = camera.privacyMasks)
}
