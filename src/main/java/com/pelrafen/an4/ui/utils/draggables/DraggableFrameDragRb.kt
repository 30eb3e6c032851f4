/*
 * Moves a shared bottom-right point with vertical drags only. drag() sends each delta from
 * detectDragGestures to the companion onDrag, which rewrites rb.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DraggableFrameDragRb(
    private val rb: MutableState<Offset>,
    private val boundsRB: MutableState<Rect>,
) {

    suspend fun PointerInputScope.drag() {
        detectDragGestures(
            onDrag = { change, dragAmount -> onDrag(rb, boundsRB, change, dragAmount) }
        )
    }

    companion object {

        /**
         * x is kept and only dragAmount.y is added. rb (80,50) with drag (9,-4) becomes (80,46),
         * which then goes through coerceIn with the current rect. The pointer change is unused.
         */
        val onDrag: (
            MutableState<Offset>,
            MutableState<Rect>,
            PointerInputChange, Offset
        ) -> Unit
            get() = { rb, rbRect, _, dragAmount ->
                rb.value = Offset(x = rb.value.x, y = rb.value.y + dragAmount.y).coerceIn(
                    rbRect.value
                )
            }
    }
}
