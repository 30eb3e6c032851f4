/*
 * Stops the model's push collecting when the disposable effect returning it is disposed.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.runtime.DisposableEffectResult

class StopPushCollectingOnDispose(
    private val model: NotificationsModel
): DisposableEffectResult {
    override fun dispose() {
        model.stopPushCollecting()
    }
}
