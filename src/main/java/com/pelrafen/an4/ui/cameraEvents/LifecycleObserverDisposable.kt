/*
 * Wraps a LifecycleEventObserver as a DisposableEffect result; disposing removes that observer
 * from the lifecycle of whichever owner the State holds when dispose runs.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleObserver: LifecycleEventObserver,
    private val lifecycleOwnerDelegate: State<LifecycleOwner>
) : DisposableEffectResult {
    override fun dispose() =
        lifecycleOwnerDelegate
            .value
            .lifecycle
            .removeObserver(lifecycleObserver)
}
