/*
 * Drives two corner points from one drag. drag() hands each delta from detectDragGestures to the
 * companion onDrag, which updates lt and then rb, each against its own bounds rect.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DraggableFrameDragLtAndRb(
    private val lt: MutableState<Offset>,
    private val boundsLT: MutableState<Rect>,
    private val rb: MutableState<Offset>,
    private val boundsRB: MutableState<Rect>
) {

    /**
     * This is a member extension on PointerInputScope, so it is called with this instance in
     * scope, such as with(instance) inside a pointerInput block.
     */
    suspend fun PointerInputScope.drag() {
        detectDragGestures(
            onDrag = { change, dragAmount -> onDrag(lt, boundsLT, rb, boundsRB, change, dragAmount) }
        )
    }

    /**
     * The delta is split by axis. Drag (4,-6) on lt (10,10) and rb (50,40) gives lt (14,10) and rb
     * (50,34) before each coerceIn. Neither update reads the other point, so their order does not
     * matter.
     */
    companion object {

        // Horizontal drag moves the left edge, vertical drag moves the bottom edge
        val onDrag: (
            MutableState<Offset>,
            MutableState<Rect>,
            MutableState<Offset>,
            MutableState<Rect>,
            PointerInputChange,
            Offset
        ) -> Unit
            get() = { lt, ltBounds, rb, rbBounds, _, dragAmount ->
                lt.value = Offset(x = lt.value.x + dragAmount.x, y = lt.value.y)
                    .coerceIn(
                        ltBounds.value
                    )
                rb.value = Offset(x = rb.value.x, y = rb.value.y + dragAmount.y)
                    .coerceIn(
                        rbBounds.value
                    )
            }
    }
}
