/*
 * Draws a movable, resizable selection frame inside a BoxWithConstraints and reports where it is
 * as fractions of the container. Two remembered states hold the frame's top-left and bottom-right
 * corners in pixels, and every gesture handler changes the frame by writing to them. Animated
 * copies of those states drive layout and drawing. An effect keyed on the corners recomputes the
 * area each corner may move within, which keeps the frame at least minSize and inside the
 * container, and then calls onDrag. Edge strips and corner squares around the frame each move one
 * or both corners, and the corner squares draw L-shaped marks through the corner-line helpers.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceIn

/**
 * Multiplies the dp value by the density factor given, so 24.dp at 2.5 gives 60 px.
 */
private fun Dp.toPx(dencity: Float): Float = value * dencity

/**
 * Inverse of the conversion above: 60 px at density 2.5 gives 24.dp.
 */
private fun Float.toDp(dencity: Float): Dp = (this / dencity).dp

/**
 * Each of the four helpers draws an L of two lines along two sides of a side × side square that
 * starts at the DrawScope origin.
 */
@JvmName("drawBottomEndCornerLines")
internal fun DrawScope.drawBottomEndCornerLines(
    side: Dp,
    strokeSide: Dp,
    density: Float,
) {
    // Draws the right edge (1,0)-(1,1) and then the bottom edge (0,1)-(1,1), which makes an L in
    // the square's bottom-right corner.
    drawCornerLine(side, strokeSide, density, 1, 0, 1, 1)
    drawCornerLine(side, strokeSide, density, 0, 1, 1, 1)
}

@JvmName("drawBottomStartCornerLines")
internal fun DrawScope.drawBottomStartCornerLines(
    side: Dp,
    strokeSide: Dp,
    density: Float,
) {
    // Draws the left edge and then the bottom edge, which makes an L in the bottom-left corner.
    drawCornerLine(side, strokeSide, density, 0, 0, 0, 1)
    drawCornerLine(side, strokeSide, density, 0, 1, 1, 1)
}

@JvmName("drawTopStartCornerLines")
internal fun DrawScope.drawTopStartCornerLines(
    side: Dp,
    strokeSide: Dp,
    density: Float,
) {
    // Draws the left edge and then the top edge, which makes an L in the top-left corner.
    drawCornerLine(side, strokeSide, density, 0, 0, 0, 1)
    drawCornerLine(side, strokeSide, density, 0, 0, 1, 0)
}

@JvmName("drawTopEndCornerLines")
internal fun DrawScope.drawTopEndCornerLines(
    side: Dp,
    strokeSide: Dp,
    density: Float,
) {
    // Draws the top edge and then the right edge, which makes an L in the top-right corner.
    drawCornerLine(side, strokeSide, density, 0, 0, 1, 0)
    drawCornerLine(side, strokeSide, density, 1, 0, 1, 1)
}

// Start and end are given in units of the corner side
private fun DrawScope.drawCornerLine(
    sideValue: Dp,
    strokeSideValue: Dp,
    density: Float,
    startX: Int,
    startY: Int,
    endX: Int,
    endY: Int,
) {
    // Each endpoint is scaled by the side in pixels, so a coordinate of 1 lands on the far edge of
    // the square. With side 12.dp at density 2, the line (1,0)-(1,1) runs from (24,0) to (24,24).
    // The round caps extend each end by half the stroke width, so the two lines of a corner
    // overlap where they meet.
    val side = sideValue.toPx(density)
    drawLine(
        color = Color.White,
        start = Offset(side * startX, side * startY),
        end = Offset(side * endX, side * endY),
        strokeWidth = strokeSideValue.toPx(density),
        cap = StrokeCap.Round,
    )
}

/**
 * Expects initial to hold left, top, right and bottom as fractions of the container size, and
 * dencity to be pixels per dp. minSize, strokeSide, border and strokeCorner are in dp and are
 * converted where they are used. border sets the thickness of the edge touch strips and half the
 * side of the corner touch squares. useGestures adds a full-container layer for a double-tap reset
 * and for drawing a new frame by dragging.
 */
@Composable
internal fun BoxWithConstraintsScope.DraggableFrameContent(
    minSize: DpSize,
    dencity: Float,
    onDrag: (Rect) -> Unit,
    useGestures: Boolean,
    initial: Rect,
    strokeSide: Dp,
    border: Dp,
    strokeCorner: Dp,
) {

    // Clamps the point into the rectangle, whatever the order of its edges
    fun Offset.coerceIn(rect: Rect): Offset = Offset(
        x.coerceIn(min(rect.left, rect.right), max(rect.left, rect.right)),
        y.coerceIn(min(rect.top, rect.bottom), max(rect.top, rect.bottom))
    )

    // Holds the frame's top-left corner in pixels, taken from the fractional initial rect: left
    // 0.25 in a 400 px wide container gives x = 100. remember has no keys here, so later changes
    // to initial are not picked up.
    val initialOffsetState = remember {
        mutableStateOf(
            Offset(
                x = maxWidth.toPx(dencity) * initial.left,
                y = maxHeight.toPx(dencity) * initial.top
            )
        )
    }
    // Holds the bottom-right corner in pixels. Together with the start corner, this is the state
    // that all the handlers below write to.
    val endOffsetState = remember {
        mutableStateOf(
            Offset(
                x = maxWidth.toPx(dencity) * initial.right,
                y = maxHeight.toPx(dencity) * initial.bottom
            )
        )
    }

    // Layout and drawing follow these animated copies, so a jump such as the double-tap reset
    // glides into place. Clamping and onDrag use the target values instead.
    val initialOffsetAnimated =
        animateOffsetAsState(targetValue = initialOffsetState.value)
    val endOffsetAnimated = animateOffsetAsState(targetValue = endOffsetState.value)

    // Allowed area for the start point (pIn) and for the end point (result)
    val pIn: MutableState<Rect> =
        remember { mutableStateOf(Rect(0f, 0f, maxWidth.toPx(dencity), maxHeight.toPx(dencity))) }
    // Both bounds start as the whole container. The effect keyed on the corners narrows them on
    // its first run.
    val result =
        remember { mutableStateOf(Rect(0f, 0f, maxWidth.toPx(dencity), maxHeight.toPx(dencity))) }
    // Holds the container size from the last resize pass, used to work out the scale factors when
    // maxWidth or maxHeight changes.
    val widthContainer = remember { mutableStateOf(maxWidth) }
    val heightContainer = remember { mutableStateOf(maxHeight) }

    // On the first composition the stored size equals the current one, so both scale factors are 1
    // and nothing moves. For example, a width change from 400 to 800 dp gives scaleX 2, and a
    // start x of 100 px becomes 200 px.
    LaunchedEffect(
        key1 = maxWidth,
        key2 = maxHeight,
        block = {
            // Keep the frame at the same relative place when the container is resized
            val scaleX = maxWidth / widthContainer.value
            val scaleY = maxHeight / heightContainer.value
            initialOffsetState.value = Offset(
                initialOffsetState.value.x * scaleX,
                initialOffsetState.value.y * scaleY
            )
            endOffsetState.value = Offset(
                endOffsetState.value.x * scaleX,
                endOffsetState.value.y * scaleY
            )
            widthContainer.value = maxWidth
            heightContainer.value = maxHeight
        }
    )

    // Reading the values here gives the next effect its keys, so it restarts whenever either
    // corner's target changes. From here on the name initial hides the Rect parameter.
    val initial = initialOffsetState.value
    val end = endOffsetState.value

    // The bounds use the current container size in pixels, and minWidth and minHeight keep the
    // frame at least minSize.
    LaunchedEffect(key1 = initial, key2 = end) {
        val width = maxWidth.toPx(dencity)
        val height = maxHeight.toPx(dencity)
        val minWidth = minSize.width.toPx(dencity)
        val minHeight = minSize.height.toPx(dencity)
        // The start corner may range from the container origin up to a point minSize above and to
        // the left of the end corner.
        pIn.value = Rect(
            0f,
            0f,
            endOffsetState.value.x - minWidth,
            endOffsetState.value.y - minHeight
        )
        // The end corner may range from a point minSize below and to the right of the start corner
        // out to the container's far edges.
        result.value = Rect(
            initialOffsetState.value.x + minWidth,
            initialOffsetState.value.y + minHeight,
            width,
            height
        )
        // Reports the target values, not the animated ones, as fractions. Start (100, 50) and end
        // (300, 150) in a 400 × 200 px container give Rect(0.25, 0.25, 0.75, 0.75).
        onDrag.invoke(
            Rect(
                initialOffsetState.value.x / width,
                initialOffsetState.value.y / height,
                endOffsetState.value.x / width,
                endOffsetState.value.y / height
            )
        )
    }

    // This full-container layer is placed before the frame, so the frame and its handles are drawn
    // over it.
    if (useGestures) {
        // A double tap resets the frame to the whole container. A drag on free space starts a new
        // frame of minSize at the touch point, pulled in so that it fits. With a 400 × 200 px
        // container and a 40 px minimum, a touch at (390, 10) gives start (360, 10) and end (400,
        // 50). result is set at once because the effect that updates it runs only later, and each
        // move then pulls the end corner to the pointer within result.
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(
                    key1 = maxWidth,
                    key2 = maxHeight,
                    block = {
                        detectTapGestures(
                            onDoubleTap = {
                                initialOffsetState.value = Offset(0f, 0f)
                                endOffsetState.value =
                                    Offset(maxWidth.toPx(dencity), maxHeight.toPx(dencity))
                            }
                        )
                    }
                )
                .pointerInput(
                    key1 = maxWidth,
                    key2 = maxHeight,
                    block = {
                        detectDragGestures(
                            onDragStart = {
                                val minOffset =
                                    Offset(minSize.width.toPx(dencity), minSize.height.toPx(dencity))
                                val width = maxWidth.toPx(dencity)
                                val height = maxHeight.toPx(dencity)
                                initialOffsetState.value =
                                    it.coerceIn(Rect(0f, 0f, width - minOffset.x, height - minOffset.y))
                                endOffsetState.value = initialOffsetState.value + minOffset
                                result.value = Rect(endOffsetState.value, Offset(width, height))
                            },
                            onDrag = { change, _ ->
                                change.consume()
                                endOffsetState.value = change.position.coerceIn(result.value)
                            }
                        )
                    }
                )
        )
    }

    // Places the frame body at the animated start corner and sizes it to the animated span between
    // the corners. The handles below are laid out relative to this box.
    Box(
        modifier = Modifier
            .offset(
                x = initialOffsetAnimated.value.x.toDp(dencity),
                y = initialOffsetAnimated.value.y.toDp(dencity)
            )
            .size(
                width = (endOffsetAnimated.value - initialOffsetAnimated.value).x.toDp(dencity),
                height = (endOffsetAnimated.value - initialOffsetAnimated.value).y.toDp(dencity)
            ),
    ) {
        // Dragging inside the frame moves it as a whole. The key is Unit, so the handler is never
        // restarted, but it reads the states through .value on each event and so always sees the
        // current positions.
        Canvas(
            modifier = Modifier
                .width((endOffsetAnimated.value - initialOffsetAnimated.value).x.toDp(dencity))
                .height((endOffsetAnimated.value - initialOffsetAnimated.value).y.toDp(dencity))
                .align(Alignment.TopStart)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Each axis of the delta is capped below by minus the start coordinate
                            // and above by the room left before the end bound, so the frame stops
                            // at the container edges. Example: with start x 10, end x 380, right
                            // bound 400 and a drag of -30, min(-30, 20) gives -30, then max(-10,
                            // -30) gives -10.
                            val delta = Offset(
                                max(
                                    -initialOffsetState.value.x,
                                    min(dragAmount.x, result.value.right - endOffsetState.value.x)
                                ),
                                max(
                                    -initialOffsetState.value.y,
                                    min(dragAmount.y, result.value.bottom - endOffsetState.value.y)
                                )
                            )
                            // Both corners shift by the same delta, so the frame keeps its size.
                            initialOffsetState.value += delta
                            endOffsetState.value += delta
                        }
                    }
                )
        ) {
            // Draws a faint fill, then an outline strokeSide wide.
            drawRect(Color.White.copy(alpha = 0.1f))
            drawRect(
                color = Color.White.copy(alpha = 0.5f),
                style = Stroke(width = strokeSide.toPx(dencity))
            )
        }

        // Top edge strip, border tall and centred on the frame's top line by the half-border
        // offset. Dragging it moves only the start corner's y, within pIn.
        Box(
            modifier = Modifier
                .width(endOffsetAnimated.value.x.toDp(dencity))
                .offset(y = -border / 2)
                .height(border)
                .align(Alignment.TopCenter)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            initialOffsetState.value =
                                (initialOffsetState.value + Offset(0f, dragAmount.y)).coerceIn(pIn.value)
                        }
                    }
                )
        )

        // Bottom edge strip, shifted half a border down so that it straddles the bottom line. It
        // moves only the end corner's y, clamped to result, which keeps the minimum height and
        // keeps the frame inside the container.
        Box(
            modifier = Modifier
                .width(endOffsetAnimated.value.x.toDp(dencity) - border * 2)
                .height(border)
                .offset(y = border / 2)
                .align(Alignment.BottomCenter)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            endOffsetState.value =
                                (endOffsetState.value + Offset(0f, dragAmount.y)).coerceIn(result.value)
                        }
                    }
                )
        )

        // Left edge strip, shortened by two borders and straddling the left line. It moves only
        // the start corner's x, within pIn.
        Box(
            modifier = Modifier
                .height(endOffsetAnimated.value.y.toDp(dencity) - border * 2)
                .width(border)
                .offset(x = -border / 2)
                .align(Alignment.CenterStart)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            initialOffsetState.value =
                                (initialOffsetState.value + Offset(dragAmount.x, 0f)).coerceIn(pIn.value)
                        }
                    }
                )
        )

        // Right edge strip, the mirror of the left one. It moves only the end corner's x, within
        // result.
        Box(
            modifier = Modifier
                .height(endOffsetAnimated.value.y.toDp(dencity) - border * 2)
                .width(border)
                .offset(x = border / 2)
                .align(Alignment.CenterEnd)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            endOffsetState.value =
                                (endOffsetState.value + Offset(dragAmount.x, 0f)).coerceIn(result.value)
                        }
                    }
                )
        )

        // Each corner handle is a square two borders wide, offset one border outward on both axes
        // so that it is centred on its frame corner. The corner handles come after the edge
        // strips, so they are drawn above them. This one applies the whole drag vector to the
        // start corner, within pIn.
        Box(
            modifier = Modifier
                .offset(-border, -border)
                .size(border * 2)
                .align(Alignment.TopStart)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            initialOffsetState.value =
                                (initialOffsetState.value + dragAmount).coerceIn(pIn.value)
                        }
                    }
                )
        ) {
            // The mark sits in the quarter of the handle that lies inside the frame, so the L
            // traces the frame's top-left corner.
            Canvas(
                modifier = Modifier
                    .size(border)
                    .align(Alignment.BottomEnd)
            ) {
                drawTopStartCornerLines(
                    side = border,
                    strokeSide = strokeCorner,
                    density = dencity
                )
            }
        }

        // Top-right handle: aligned to the top end and offset one border right and up, it is
        // centred on that corner. The frame's top comes from the start corner and its right side
        // from the end corner, so the y drag goes to the start corner and the x drag to the end
        // corner, each clamped to its own bounds.
        Box(
            modifier = Modifier
                .offset(x = border, y = -border)
                .size(border * 2)
                .align(Alignment.TopEnd)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            initialOffsetState.value =
                                (initialOffsetState.value + Offset(0f, dragAmount.y)).coerceIn(pIn.value)
                            endOffsetState.value =
                                (endOffsetState.value + Offset(dragAmount.x, 0f)).coerceIn(result.value)
                        }
                    }
                )
        ) {
            // This quarter, at the handle's bottom start, lies inside the frame and holds the top
            // and right lines.
            Canvas(
                modifier = Modifier
                    .size(border)
                    .align(Alignment.BottomStart)
            ) {
                drawTopEndCornerLines(
                    side = border,
                    strokeSide = strokeCorner,
                    density = dencity
                )
            }
        }

        // Bottom-right handle: applies the whole drag vector to the end corner, within result.
        Box(
            modifier = Modifier
                .offset(x = border, y = border)
                .size(border * 2)
                .align(Alignment.BottomEnd)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            endOffsetState.value =
                                (endOffsetState.value + dragAmount).coerceIn(result.value)
                        }
                    }
                )
        ) {
            // This quarter, at the handle's top start, lies inside the frame.
            Canvas(
                modifier = Modifier
                    .size(border)
                    .align(Alignment.TopStart)
            ) {
                drawBottomEndCornerLines(
                    side = border,
                    strokeSide = strokeCorner,
                    density = dencity
                )
            }
        }

        // Bottom-left handle: splits the drag the opposite way to the top-right one, sending x to
        // the start corner and y to the end corner.
        Box(
            modifier = Modifier
                .offset(-border, border)
                .size(border * 2)
                .align(Alignment.BottomStart)
                .pointerInput(
                    key1 = Unit,
                    block = {
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            initialOffsetState.value =
                                (initialOffsetState.value + Offset(dragAmount.x, 0f)).coerceIn(pIn.value)
                            endOffsetState.value =
                                (endOffsetState.value + Offset(0f, dragAmount.y)).coerceIn(result.value)
                        }
                    }
                )
        ) {
            // This quarter, at the handle's top end, lies inside the frame and holds the
            // bottom-left mark.
            Canvas(
                modifier = Modifier
                    .size(border)
                    .align(Alignment.TopEnd)
            ) {
                drawBottomStartCornerLines(
                    side = border,
                    strokeSide = strokeCorner,
                    density = dencity
                )
            }
        }
    }
}
