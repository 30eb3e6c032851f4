/*
 * Flips the shared Boolean state each time it is invoked.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.runtime.MutableState

private class FreeMovingToggle(
    private val freeMoving: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        freeMoving.value = !freeMoving.value
    }
}
