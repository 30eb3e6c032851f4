/*
 * Stops the model's TV services when the owning DisposableEffect is disposed or its keys change.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.runtime.DisposableEffectResult

internal class TvServicesDisposable(
    private val model: LoginModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.stopServices()
    }

}
