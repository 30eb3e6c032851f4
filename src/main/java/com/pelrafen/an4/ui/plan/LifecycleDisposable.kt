/*
 * Cleans up a disposable effect: it detaches the lifecycle observer, then stops the model.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDisposable(
    private val lifecycleObserver: LifecycleEventObserver,
    private val model: PlanModel,
    private val lifecycleOwnerDelegate: State<LifecycleOwner>
) : DisposableEffectResult {

    override fun dispose() {
        // The owner is read from the State at dispose time, not when the object is built.
        lifecycleOwnerDelegate.value.lifecycle.removeObserver(lifecycleObserver)
        model.stop()
    }
}
