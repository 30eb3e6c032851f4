/*
 * Turns a drag gesture into a frame whose one corner stays at the press point while the opposite
 * corner follows the pointer. Each drag event sorts the two points per axis into lt and rb, then
 * clamps each corner into its own bounds rectangle. The bounds are read again on every event, so
 * updates to boundsLT and boundsRB take effect during a drag.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// Spans a new frame between the drag start point and the current pointer position.
internal class FrameDragEffect(
    private val boundsLT: MutableState<Rect>,
    private val lt: MutableState<Offset>,
    private val boundsRB: MutableState<Rect>,
    private val rb: MutableState<Offset>,
) {

    suspend operator fun invoke(scope: PointerInputScope) {

        // Set by onDragStart before any onDrag, and local to one call of invoke.
        var start = Offset(0f, 0f)

        // Positions are absolute and the drag delta is ignored. Taking min and max per axis keeps
        // lt above and left of rb in any drag direction: start (100,80) and pointer (40,120) give
        // lt (40,80) and rb (100,120).
        scope.detectDragGestures(
            onDragStart = { start = it },
            onDrag = { change: PointerInputChange, _: Offset ->
                val point = change.position

                lt.value = Offset(
                    x = minOf(start.x, point.x),
                    y = minOf(start.y, point.y),
                ).coerceIn(boundsLT.value)


                rb.value = Offset(
                    x = maxOf(start.x, point.x),
                    y = maxOf(start.y, point.y)
                ).coerceIn(boundsRB.value)
            }
        )
    }
}
