/*
 * Moves a shared bottom-right point along both axes. drag() forwards each delta from
 * detectDragGestures to the companion onDrag, which writes the new point into rb.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DraggableFrameDragRbBounds(
    private val rb: MutableState<Offset>, private val boundsRB: MutableState<Rect>
) {

    suspend fun PointerInputScope.drag() {
        detectDragGestures(
            onDrag = { change, dragAmount -> onDrag(rb, boundsRB, change, dragAmount) }
        )
    }

    companion object {

        /**
         * Unlike the vertical-only variant, both axes move. rb (80,50) with drag (9,-4) becomes
         * (89,46) before coerceIn with the current rect of boundsRB.
         */
        val onDrag: (
            MutableState<Offset>,
            MutableState<Rect>,
            PointerInputChange, Offset
        ) -> Unit
            get() = { rb, rbRect, _, dragAmount ->
                rb.value = (rb.value + dragAmount).coerceIn(
                    rbRect.value
                )
            }
    }
}
