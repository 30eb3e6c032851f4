/*
 * Turns vertical drag gestures into moves of a shared top-left point. drag() passes each delta
 * from detectDragGestures to the companion onDrag, which writes the result back into lt.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DraggableFrameDragLt(
    private val lt: MutableState<Offset>,
    private val boundsLT: MutableState<Rect>
) {

    /**
     * This is a member extension, so it needs this instance and a PointerInputScope as receivers,
     * for example with(instance) inside pointerInput.
     */
    suspend fun PointerInputScope.drag() {
        detectDragGestures(
            onDrag = { change, dragAmount -> onDrag(lt, boundsLT, change, dragAmount) }
        )
    }

    companion object {
        /**
         * Only y moves. lt (10,20) with drag (5,3) gives (10,23), which then goes through coerceIn
         * with the current bounds rect. The pointer change is ignored.
         */
        val onDrag: (
            MutableState<Offset>,
            MutableState<Rect>,
            PointerInputChange, Offset
        ) -> Unit
            get() = { lt, ltBounds, _, dragAmount ->
                lt.value = Offset(x = lt.value.x, y = lt.value.y + dragAmount.y)
                    .coerceIn(
                        ltBounds.value
                    )
            }
    }
}
