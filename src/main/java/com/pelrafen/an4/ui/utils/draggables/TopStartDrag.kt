/*
 * Moves the top-start corner handle. Each drag shifts its offset on both axes and coerces it
 * against the current bounds. detectDrag installs that behaviour through
 * DraggableFramePointerHandler with index 3.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Drag-стратегия для угловой ручки левого-верхнего угла.
 * Стабильный singleton-объект.
 */
internal object TopStartDrag {

    /**
     * Moves the corner by dragAmount on both axes,
     * then coerceOffset clamps the point to the bounds.
     */
    val onDrag: (MutableState<Offset>, MutableState<Rect?>, PointerInputChange, Offset) -> Unit =
        { offsetState, boundsState, _, dragAmount ->
            val currentOffset = offsetState.value
            val targetX = currentOffset.x + dragAmount.x
            val targetY = currentOffset.y + dragAmount.y

            offsetState.value = coerceOffset(
                Offset(targetX, targetY),
                bounds = boundsState.value
            )
        }

    /**
     * Suspends while gestures are detected. For example, a corner at (12, 30) dragged by (-4, 6)
     * targets (8, 36) before coercion, and a null bounds value is passed to coerceOffset as is.
     */
    suspend fun PointerInputScope.detectDrag(
        offsetState: MutableState<Offset>,
        boundsState: MutableState<Rect?>
    ) {
        detectDragGestures(
            onDrag = DraggableFramePointerHandler(
                offsetState,
                boundsState,
                3
            )
        )
    }
}
