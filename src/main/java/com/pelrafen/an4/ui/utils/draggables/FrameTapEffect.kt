/*
 * Moves the whole frame on a tap so that its center goes toward the tap point, keeping its size
 * and keeping it inside the container.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope

// Moves the frame so its center follows a tap, keeping it inside the container.
internal class FrameTapEffect(
    private val boxScope: BoxWithConstraintsScope,
    private val lt: MutableState<Offset>,
    private val rb: MutableState<Offset>,
    private val density: Float,
) {

    suspend operator fun invoke(scope: PointerInputScope) {
        // The bounds limit the shift so that lt stays at or above 0 and rb at or below the
        // container extent. Both corners get the same shift. For example, a frame spanning 20 to
        // 80 in width 200, tapped at x 190, wants a shift of 140, but it is capped at 120, so the
        // frame ends at 140 to 200.
        scope.detectTapGestures(
            onTap = { center ->
                val rect = Rect(
                    topLeft = lt.value,
                    bottomRight = rb.value
                )
                val bounds = Rect(
                    left = -lt.value.x,
                    top = -lt.value.y,
                    right = draggableFrameToPx(boxScope.maxWidth.value, density) - rect.right,
                    bottom = draggableFrameToPx(boxScope.maxHeight.value, density) - rect.bottom,
                )

                val offset = (center - rect.center).coerceIn(bounds)

                lt.value += offset
                rb.value += offset
            }
        )
    }
}
