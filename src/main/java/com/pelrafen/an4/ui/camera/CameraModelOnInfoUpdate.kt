package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.players.PlayerBase
import kotlinx.coroutines.CoroutineScope

/**
 * Player info reaches the state only while showFps is on. Otherwise the last shown info, such as a
 * snapshot's, stays.
 */
internal fun VideoViewListener.onInfoUpdate(model: CameraModel, info: PlayerBase.Info) {
    if (showFps) {
        model._state.value = model.state.value?.copy(
            info = info
        )
    }
}

/**
 * The block onInfo launches on the main thread, so the state is written there.
 */
internal fun VideoViewListener.onInfoBlock(
    model: CameraModel,
    info: PlayerBase.Info,
): suspend CoroutineScope.() -> Unit = { onInfoUpdate(model, info) }
