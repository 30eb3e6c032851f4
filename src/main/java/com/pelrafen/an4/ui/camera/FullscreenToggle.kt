/*
 * Callback object that flips a shared boolean state, so two consecutive calls restore the starting
 * value.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState

/** Inverts [fullscreen] flag. */
internal class FullscreenToggle(
    private val fullscreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        fullscreen.value = !fullscreen.value
    }
}
