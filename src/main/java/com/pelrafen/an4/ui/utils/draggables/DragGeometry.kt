package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

/**
 * [offset] clamped into [bounds] on each axis; unchanged while there are no bounds yet. Edges given
 * in either order are accepted.
 */
internal fun coerceOffset(offset: Offset, bounds: Rect?): Offset =
    if (bounds == null) offset else offset.coerceIn(bounds)

/** A length of [dp] density-independent pixels in pixels, at [density] pixels per dp. */
internal fun draggableFrameToPx(dp: Float, density: Float): Float = dp * density

/**
 * Direction from [from] to [to] in degrees, measured from the x axis towards the y axis (which
 * points down on screen): 0 to the right, 90 down, -90 up, 180 to the left.
 */
internal fun angle(from: Offset, to: Offset): Float =
    Math.toDegrees(atan2((to.y - from.y).toDouble(), (to.x - from.x).toDouble())).toFloat()

/** [degrees] in radians. */
internal fun toRadians(degrees: Float): Float = Math.toRadians(degrees.toDouble()).toFloat()

/** Both coordinates of [offset] in one Long: x in the high 32 bits, y in the low 32. */
internal fun packOffset(offset: Offset): Long =
    (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xFFFFFFFFL)

/** The offset [packOffset] packed into [packed]. */
internal fun unpackOffset(packed: Long): Offset =
    Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

/** Keeps where a drag over the draggable frame started, for the drag that spans a new frame. */
internal object FrameDragRecorder {
    fun storeDragStart(start: Ref.LongRef, offset: Offset) {
        start.element = packOffset(offset)
    }
}

/**
 * A drag over the grid frame spans a selection between where it started and the pointer: the
 * start is kept, then each move sets the corners of the selection.
 */
internal object GridDragRecorder {
    fun storeDragStart(start: Ref.LongRef, offset: Offset) {
        start.element = packOffset(offset)
    }

    /**
     * [lt] gets the top-left and [rb] the bottom-right of the rectangle between the drag start and
     * the pointer, in whatever direction the drag goes.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateDragBounds(
        start: Ref.LongRef,
        lt: MutableState<*>,
        rb: MutableState<*>,
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        val from = unpackOffset(start.element)
        val to = change.position
        (lt as MutableState<Offset>).value = Offset(min(from.x, to.x), min(from.y, to.y))
        (rb as MutableState<Offset>).value = Offset(max(from.x, to.x), max(from.y, to.y))
    }
}

/**
 * Dragging the body of a frame moves both corners by the same step, so the frame keeps its size.
 * The step is cut short where the top-left corner would leave the origin side or the bottom-right
 * corner would pass the right or bottom edge of [bounds].
 */
internal object FrameEdgeDrag {
    @Suppress("UNCHECKED_CAST")
    fun onDrag(
        lt: MutableState<*>,
        rb: MutableState<*>,
        bounds: MutableState<*>,
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        val start = lt as MutableState<Offset>
        val end = rb as MutableState<Offset>
        val area = (bounds as MutableState<Rect>).value
        change.consume()
        val delta = Offset(
            max(-start.value.x, min(dragAmount.x, area.right - end.value.x)),
            max(-start.value.y, min(dragAmount.y, area.bottom - end.value.y)),
        )
        start.value += delta
        end.value += delta
    }
}

/**
 * Dragging a line moves both of its ends by the same step, keeping its length and angle; a step
 * that would take either end out of [bounds] is dropped.
 */
internal object LineDrag {
    @Suppress("UNCHECKED_CAST")
    fun onDrag(
        p1: MutableState<*>,
        p2: MutableState<*>,
        bounds: MutableState<*>,
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        val first = p1 as MutableState<Offset>
        val second = p2 as MutableState<Offset>
        val area = (bounds as MutableState<Rect>).value
        if (area.contains(first.value + dragAmount) && area.contains(second.value + dragAmount)) {
            first.value += dragAmount
            second.value += dragAmount
        }
    }
}
