/*
 * Suspend function object that copies player info into the model's state when invoked, but only
 * while the listener's showFps flag is set.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.players.PlayerBase
import kotlinx.coroutines.CoroutineScope

private class InfoUpdate(
    private val listener: CameraModel.BasePlayerListener,
    private val model: CameraModel,
    private val info: PlayerBase.Info,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (listener.showFps) {
            model._state.value = model.state.value?.copy(
                info = info
            )
        }
    }
}
