/*
 * Ties camera model cleanup and lifecycle observer removal to the disposal of a Compose
 * DisposableEffect.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.pelrafen.an4.ui.camera.CameraModel

internal class CameraTileDisposable(
    private val model: CameraModel,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
) : DisposableEffectResult {

    /**
     * Runs when the effect leaves composition or restarts; the model is notified before the
     * observer is detached.
     */
    override fun dispose() {
        model.onLifecycleDestroy()
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
