package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.players.PlayerBase

/**
 * Player info reaches the state only while showFps is on. Otherwise the last shown info, such as a
 * snapshot's, stays.
 */
internal fun CameraModelVideoViewListener.onInfoUpdate(model: CameraModel, info: PlayerBase.Info) {
    if (showFps) {
        model._state.value = model.state.value?.copy(
            player = info
        )
    }
}
