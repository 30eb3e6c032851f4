/*
 * Handles a handle that moves two separate points at once. The vertical part of each drag shifts
 * the point in offsetState, and the horizontal part shifts the point in rbOffsetState. Each point
 * goes through coerceOffset with its own bounds state, so one point can be held back while the
 * other still moves. detectDrag wires all four states into detectDragGestures through
 * DraggableFrameGestureHandler.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Drag-стратегия для угловой ручки top-end (правый-верхний угол).
 * Обновляет обе позиции (offset и rbOffset) одновременно.
 * Стабильный singleton-объект.
 */
internal object CornersDrag {

    /**
     * For example, offset (10, 20) and rbOffset (100, 80) dragged by (5, -3) become (10, 17) and
     * (105, 80) before coercion. The pointer change is ignored.
     */
    val onDrag: (
        MutableState<Offset>,
        MutableState<Rect?>,
        MutableState<Offset>,
        MutableState<Rect?>,
        PointerInputChange,
        Offset,
    ) -> Unit = { offsetState, boundsState, rbOffsetState, rbBoundsState, _, dragAmount ->
        val currentOffset = offsetState.value
        val newOffset = Offset(
            currentOffset.x,
            currentOffset.y + dragAmount.y
        )
        offsetState.value = coerceOffset(newOffset, bounds = boundsState.value)

        val newRbOffset = Offset(
            rbOffsetState.value.x + dragAmount.x,
            rbOffsetState.value.y
        )

        rbOffsetState.value = coerceOffset(newRbOffset, bounds = rbBoundsState.value)
    }

    suspend fun PointerInputScope.detectDrag(
        offsetState: MutableState<Offset>,
        boundsState: MutableState<Rect?>,
        rbOffsetState: MutableState<Offset>,
        rbBoundsState: MutableState<Rect?>
    ) {
        // Suspends while gesture detection runs. The handler gets the four states in this order,
        // with index 1.
        detectDragGestures(
            onDrag = DraggableFrameGestureHandler(
                offsetState,
                boundsState,
                rbOffsetState,
                rbBoundsState,
                1
            )
        )
    }
}
