/*
 * Moves the whole frame. Each drag adds its full delta to offsetState, and the sum goes through
 * coerceOffset with the current bounds. detectDrag installs this behaviour through
 * DraggableFramePointerHandler with index 5.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Drag-стратегия для основной (передней) части рамки — её перемещения целиком.
 * Стабильный singleton-объект.
 */
internal object FrameMoveDrag {

    /**
     * For example, offset (30, 40) dragged by (-10, 5) gives (20, 45), which coerceOffset then
     * checks against boundsState. The pointer change is unused.
     */
    val onDrag: (MutableState<Offset>, MutableState<Rect?>, PointerInputChange, Offset) -> Unit =
        { offsetState, boundsState, _, dragAmount ->
            // Блок перемещения внутри поля отображения со статичным размером
            offsetState.value = coerceOffset(offsetState.value + dragAmount, bounds = boundsState.value)
        }

    suspend fun PointerInputScope.detectDrag(
        offsetState: MutableState<Offset>,
        boundsState: MutableState<Rect?>
    ) {
        detectDragGestures(
            onDrag = DraggableFramePointerHandler(
                offsetState,
                boundsState,
                5
            )
        )
    }
}
