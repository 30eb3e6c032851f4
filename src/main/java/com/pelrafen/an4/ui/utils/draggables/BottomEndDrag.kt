package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Drag-стратегия для угловой ручки правого-нижнего угла.
 * Стабильный singleton-объект.
 */
internal object BottomEndDrag {

    /**
     * Uses the rb accessors and applies only dragAmount.x. For example, (100, 80) dragged by (5,
     * 9) becomes (105, 80), which is then clamped to the rb bounds.
     */
    fun onDrag(
        offsetState: MutableState<Offset>,
        boundsState: MutableState<Rect?>,
        change: PointerInputChange,
        dragAmount: Offset
    ) {
        val currentOffset = readRbOffset(offsetState)
        val targetX = currentOffset.x + dragAmount.x
        val targetY = readRbOffset(offsetState).y

        writeRbOffset(
            offsetState,
            coerceOffset(
                Offset(targetX, targetY),
                bounds = readRbBounds(boundsState)
            )
        )
    }

    /**
     * Every drag event goes through the shared pointer handler with branch index 4.
     */
    suspend fun PointerInputScope.detectDrag(
        offsetState: MutableState<Offset>,
        boundsState: MutableState<Rect?>
    ) {
        detectDragGestures(
            onDrag = DraggableFramePointerHandler(
                offsetState,
                boundsState,
                4
            )
        )
    }
}
