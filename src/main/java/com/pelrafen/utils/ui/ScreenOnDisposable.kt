/*
 * When its Compose effect is disposed, clears FLAG_KEEP_SCREEN_ON from the window; does nothing if
 * the window is null.
 */
package com.pelrafen.utils.ui

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class ScreenOnDisposable(private val window: Window?) : DisposableEffectResult
{
    override fun dispose() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
