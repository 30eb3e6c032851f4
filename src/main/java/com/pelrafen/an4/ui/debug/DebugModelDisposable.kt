/*
 * Compose effect disposal result that finishes the given debug model when disposed.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.runtime.DisposableEffectResult

class DebugModelDisposable(private val model: DebugModel) : DisposableEffectResult {
    override fun dispose() {
        model.finish()
    }
}
