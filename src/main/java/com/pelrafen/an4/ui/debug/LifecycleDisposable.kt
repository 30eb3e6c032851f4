/*
 * Compose effect disposal result that logs and detaches a lifecycle observer.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

class LifecycleDisposable(
    private val observer: LifecycleEventObserver,
    private val lifecycleOwnerState: State<LifecycleOwner>
) : DisposableEffectResult {
    override fun dispose() {
        Timber.d("onDispose")
        // Reads the owner at dispose time, so the observer is removed from whichever owner the
        // state holds then.
        lifecycleOwnerState.value.lifecycle.removeObserver(observer)
    }
}
