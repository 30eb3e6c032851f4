package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.jvm.internal.Ref

class DragGeometryTest {

    private fun pointerAt(position: Offset) = PointerInputChange(
        id = PointerId(0),
        uptimeMillis = 0,
        position = position,
        pressed = true,
        previousUptimeMillis = 0,
        previousPosition = position,
        previousPressed = true,
        isInitiallyConsumed = false,
    )

    /** A drag on the grid spans the selection between its start and the pointer, whichever way it goes. */
    @Test
    fun gridSelectionSpansFromTheDragStart() {
        val start = Ref.LongRef()
        val lt = mutableStateOf(Offset.Zero)
        val rb = mutableStateOf(Offset.Zero)
        GridDragRecorder.storeDragStart(start, Offset(300f, 200f))
        GridDragRecorder.updateDragBounds(start, lt, rb, pointerAt(Offset(120f, 260f)), Offset.Zero)
        assertEquals(Offset(120f, 200f), lt.value)
        assertEquals(Offset(300f, 260f), rb.value)
    }

    /** Moving a frame or a line keeps its size; the move stops at the edges of its area. */
    @Test
    fun movesKeepSizeInsideTheArea() {
        val lt = mutableStateOf(Offset(10f, 50f))
        val rb = mutableStateOf(Offset(110f, 150f))
        val area = mutableStateOf(Rect(0f, 0f, 200f, 200f))
        FrameEdgeDrag.onDrag(lt, rb, area, pointerAt(Offset.Zero), Offset(-30f, 80f))
        assertEquals(Offset(0f, 100f), lt.value)
        assertEquals(Offset(100f, 200f), rb.value)

        val p1 = mutableStateOf(Offset(20f, 20f))
        val p2 = mutableStateOf(Offset(180f, 20f))
        LineDrag.onDrag(p1, p2, area, pointerAt(Offset.Zero), Offset(30f, 0f))
        assertEquals(Offset(20f, 20f), p1.value) // p2 would leave the area: the step is dropped
        LineDrag.onDrag(p1, p2, area, pointerAt(Offset.Zero), Offset(10f, 5f))
        assertEquals(Offset(190f, 25f), p2.value)
    }

    /** A corner is clamped into its bounds, given in any order; without bounds it moves freely. */
    @Test
    fun cornersStayInTheirBounds() {
        assertEquals(Offset(50f, 0f), coerceOffset(Offset(80f, -5f), Rect(50f, 40f, 0f, 0f)))
        assertEquals(Offset(80f, -5f), coerceOffset(Offset(80f, -5f), null))
        val corner = mutableStateOf(Offset(40f, 40f))
        TopStartDrag.onDrag(corner, mutableStateOf(Rect(0f, 0f, 60f, 60f)), pointerAt(Offset.Zero), Offset(30f, 30f))
        assertEquals(Offset(60f, 60f), corner.value) // the corner moves on both axes, clamped to the bounds
    }

    @Test
    fun angleIsMeasuredOnScreenAxes() {
        assertEquals(0f, angle(Offset(0f, 0f), Offset(5f, 0f)), 0.001f)
        assertEquals(90f, angle(Offset(0f, 0f), Offset(0f, 5f)), 0.001f)
        assertEquals(180f, angle(Offset(5f, 0f), Offset(0f, 0f)), 0.001f)
    }
}
