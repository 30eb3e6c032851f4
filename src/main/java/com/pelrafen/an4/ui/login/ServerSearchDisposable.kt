/*
 * Stops the model's server search when the owning DisposableEffect leaves composition or restarts.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.runtime.DisposableEffectResult

internal class ServerSearchDisposable(
    private val model: LoginModel
) : DisposableEffectResult {
    override fun dispose() {
        model.stopSearchServers()
    }
}
