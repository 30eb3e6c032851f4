/*
 * Recomputes where each corner may move and reports the frame as fractions of the container size.
 * boundsLT lets the top-left corner range from the origin to minSize short of rb. boundsRB starts
 * minSize past lt and reaches the container edge. Together they keep the frame at least minSize
 * large when FrameDragEffect clamps into them. The bounds come from lt and rb as they stand, so
 * they are stale until this runs after the corners change.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope

// Updates the drag bounds of both corners and reports the frame relative to the container size.
internal class FrameRectNotifier(
    private val minSize: Size,
    private val boxScope: BoxWithConstraintsScope,
    private val onDrag: (Rect) -> Unit,
    private val rb: MutableState<Offset>,
    private val boundsLT: MutableState<Rect>,
    private val lt: MutableState<Offset>,
    private val density: Float,
    private val boundsRB: MutableState<Rect>,
) {

    operator fun invoke(scope: CoroutineScope) {

        // Flooring at 0 stops the rectangle from inverting: with rb.x 30 and minSize width 50,
        // right becomes 0 and lt is held at x 0.
        boundsLT.value = Rect(
            left = 0f,
            top = 0f,
            right = (rb.value.x - minSize.width).coerceAtLeast(0f),
            bottom = (rb.value.y - minSize.height).coerceAtLeast(0f),
        )
        // Right and bottom come from draggableFrameToPx on the container's maxWidth and maxHeight
        // with the density.
        boundsRB.value = Rect(
            left = (minSize.width + lt.value.x).coerceAtLeast(0f),
            top = (minSize.height + lt.value.y).coerceAtLeast(0f),
            right = draggableFrameToPx(boxScope.maxWidth.value, density),
            bottom = draggableFrameToPx(boxScope.maxHeight.value, density),
        )

        // Each edge is divided by the matching container extent, so lt.x 50 in an extent of 200 is
        // reported as 0.25.
        onDrag(
            Rect(
                left = lt.value.x / draggableFrameToPx(boxScope.maxWidth.value, density),
                top = lt.value.y / draggableFrameToPx(boxScope.maxHeight.value, density),
                right = rb.value.x / draggableFrameToPx(boxScope.maxWidth.value, density),
                bottom = rb.value.y / draggableFrameToPx(boxScope.maxHeight.value, density)
            )
        )
    }
}
