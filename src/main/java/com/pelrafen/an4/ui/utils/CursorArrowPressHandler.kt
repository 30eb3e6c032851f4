/*
 * Handles one press: calls onDown and emits a Press, waits for release or cancellation, then calls
 * onUp and emits the Release.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

class CursorArrowPressHandler(
    private val onDown: () -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val onUp: () -> Unit
) {

    suspend operator fun invoke(scope: PressGestureScope, offset: Offset) {
        val press = PressInteraction.Press(offset)

        onDown()
        interactionSource.emit(press)

        scope.tryAwaitRelease()
        onUp()
        // The Release wraps that same Press so listeners can pair it with the press.
        interactionSource.emit(PressInteraction.Release(press))
    }
}
