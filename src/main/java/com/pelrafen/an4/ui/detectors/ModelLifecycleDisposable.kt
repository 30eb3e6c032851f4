/*
 * Cleanup result for a DisposableEffect: on dispose it tells the model to stop, then detaches the
 * observer from the lifecycle owner.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ModelLifecycleDisposable(
    private val model: DetectorsModel,
    private val observer: LifecycleEventObserver,
    private val lifecycleOwner: State<LifecycleOwner>,
) : DisposableEffectResult {
    override fun dispose() {
        model.onLifecycleStop()
        lifecycleOwner.value.lifecycle.removeObserver(observer)
    }
}
