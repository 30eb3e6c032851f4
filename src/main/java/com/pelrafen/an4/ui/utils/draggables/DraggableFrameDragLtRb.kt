/*
 * Moves a frame, defined by two shared corners, as one piece. drag() forwards each drag delta to
 * the companion onDrag, which moves lt first and then rebuilds rb from it. Only the bottom-right
 * bounds are used, and the target rect for lt is derived from them.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DraggableFrameDragLtRb(
    private val lt: MutableState<Offset>,
    private val rb: MutableState<Offset>,
    private val boundsRB: MutableState<Rect>,
) {

    suspend fun PointerInputScope.drag() {
        detectDragGestures(
            onDrag = { change, dragAmount -> onDrag(lt, rb, boundsRB, change, dragAmount) }
        )
    }

    /**
     * rect captures the size before lt changes, and rb is rebuilt from the new lt, so width and
     * height stay the same. With lt (10,10), rb (60,40) and bounds right 200, bottom 100, the size
     * is 50 by 30, and the target rect for lt spans (0,0) to (150,70).
     */
    companion object {
        // Moves the whole frame, keeping its size inside the bottom-right bounds
        val onDrag: (
            MutableState<Offset>,
            MutableState<Offset>,
            MutableState<Rect>,
            PointerInputChange, Offset
        ) -> Unit
            get() = { lt, rb, rbRect, _, dragAmount ->
                val rect = Rect(lt.value, rb.value)
                lt.value = (lt.value + dragAmount).coerceIn(
                    Rect(
                        Offset.Zero,
                        Offset(
                            x = rbRect.value.right - rect.width,
                            y = rbRect.value.bottom - rect.height
                        )
                    )
                )
                rb.value = Offset(
                    x = lt.value.x + rect.width,
                    y = lt.value.y + rect.height
                )
            }
    }
}
