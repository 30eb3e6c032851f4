/*
 * Stops the model's service discovery when the disposable effect ends.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.DisposableEffectResult

class ServiceDiscoveryDisposable(
    private val model: MainModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.stopServiceDiscovery()
    }
}
