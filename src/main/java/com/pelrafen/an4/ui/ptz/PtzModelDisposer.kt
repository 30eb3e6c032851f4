/*
 * Releases the wrapped PtzModel by calling free() when Compose disposes the effect that returns
 * it.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.runtime.DisposableEffectResult

class PtzModelDisposer(
    private val model: PtzModel
) : DisposableEffectResult {

    override fun dispose() = model.free()
}
