/*
 * Shows a grid over the whole available area, lets the user drag out a selection and then drag
 * that selection around, and reports it as fractions of the frame. Drag handlers write the raw
 * pointer corners lt and rb. A LaunchedEffect keyed on those corners snaps them outward to grid
 * lines, stores the result in correct and calls onDrag. The selection Canvas is placed from
 * correct, and its own drag handler shifts lt and rb while keeping the size. Frame size and step
 * are written during composition and read later by the effect and the handlers.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

@Composable
fun GridFrame(
    modifier: Modifier = Modifier,
    gridWidth: Int = 10, // width of preferred columns count
    color: Color = Color.White,
    onDrag: (Rect) -> Unit = {},
) {
    // A plain Float scale factor, used by the private toDp and toPx helpers below instead of the
    // Density extensions.
    val density = LocalDensity.current.density
    val widthPx = remember { mutableFloatStateOf(0f) }
    val heightPx = remember { mutableFloatStateOf(0f) }
    val step = remember { mutableStateOf(Offset(0f, 0f)) }
    // Both corners start at (-1, -1), so the first rect has zero width and the snapping block is
    // skipped.
    val lt = remember { mutableStateOf(Offset(-1f, -1f)) }
    val rb = remember { mutableStateOf(Offset(-1f, -1f)) }
    // The unsnapped pixel rectangle; the move handler reads its width and height to keep the
    // selection the same size.
    val rect = remember { mutableStateOf(Rect(lt.value, rb.value)) }
    // The snapped selection in dp; it positions the selection Canvas and is the source of the
    // reported fractions.
    val correct = remember { mutableStateOf(DpRect(0.dp, 0.dp, 0.dp, 0.dp)) }

    // add block that detect changes of lt and rb and calls onDrag with Rect(0f..1f, 0f..1f)
    LaunchedEffect(lt.value, rb.value) {
        rect.value = Rect(lt.value, rb.value)
        // A zero-width selection, including the initial state, keeps the previous correct value.
        if (rect.value.width > 0f) {
            // Snap outward to the grid: left and top round down, right and bottom round up past
            // rb, capped at the frame size. With a step of 100, lt.x = 250 gives 200 and rb.x = 430 gives 100 - 30 + 430 =
            // 500. An rb.x exactly on a line, such as 400, still becomes 500.
            correct.value = DpRect(
                toDp(lt.value.x - lt.value.x % step.value.x, density),
                toDp(lt.value.y - lt.value.y % step.value.y, density),
                toDp(min(step.value.x - rb.value.x % step.value.x + rb.value.x, widthPx.floatValue), density), // endExclusive
                toDp(min(step.value.y - rb.value.y % step.value.y + rb.value.y, heightPx.floatValue), density), // endExclusive
            )
        }
        // Snapped pixel edges are divided by the frame size, so with a width of 1000 a right edge
        // at 500 px is reported as 0.5.
        onDrag(
            Rect(
                correct.value.left.toPx(density) / widthPx.floatValue,
                correct.value.top.toPx(density) / heightPx.floatValue,
                correct.value.right.toPx(density) / widthPx.floatValue,
                correct.value.bottom.toPx(density) / heightPx.floatValue,
            )
        )
    }

    // grid is an [1..gridWidth] blocks on X axis and ratio = maxHeightPx / maxWidthPx on Y axis
    BoxWithConstraints(modifier = Modifier
        .fillMaxSize()
        .then(modifier)
    ) {
        // here we know size of itself, fill values and steps
        widthPx.floatValue = this.maxWidth.toPx(density)
        // Written on every composition, before the effect or the gesture handlers read them.
        heightPx.floatValue = this.maxHeight.toPx(density)

        // Row count follows the aspect ratio: gridWidth 10 and a 1000 x 640 frame give ratio 0.01
        // and 6.4, which rounds to 6 rows.
        val ratio = gridWidth / widthPx.floatValue
        val gridHeight = (heightPx.floatValue * ratio).roundToInt()
        val gridSize = IntSize(gridWidth, gridHeight)

        // In that example the step is (100, about 106.7), so cells are close to square but not
        // exactly square.
        step.value = Offset(
            widthPx.floatValue / gridSize.width,
            heightPx.floatValue / gridSize.height,
        )

        // this box captures drag events and calculates logical positions and draw zone
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Reset by each onDragStart, so every new drag starts a new selection from
                    // where the finger went down.
                    var start = Offset(0f, 0f)
                    // min and max put lt at the top left whatever the drag direction; values stay
                    // unsnapped until the effect runs.
                    detectDragGestures(
                        onDragStart = { offset -> start = offset },
                        onDrag = { p, _ ->
                            val drag = p.position
                            val minX = min(start.x, drag.x)
                            val maxX = max(start.x, drag.x)
                            val minY = min(start.y, drag.y)
                            val maxY = max(start.y, drag.y)
                            lt.value = Offset(minX, minY)
                            rb.value = Offset(maxX, maxY)
                        }
                    )
                }
        ) {
            // this canvas calculates a delta with pixels and move success lt and rb to this value

            val s = correct.value
            // Covers only the snapped selection, because its offset and size come from correct.
            Canvas(
                modifier = Modifier
                    .offset(s.left, s.top)
                    .size(
                        s.right - s.left,
                        s.bottom - s.top
                    )
                    .pointerInput(Unit) {
                        // offset is the drag delta. lt moves by it and is clamped to hold, then rb
                        // is rebuilt from the size of rect. With a width of 1000, a rect width of
                        // 300 and a step of 100, lt.x stays within 50..600.
                        detectDragGestures(onDrag = { p, offset ->
                            val hold = Rect(
                                step.value.x / 2,
                                step.value.y / 2,
                                widthPx.floatValue - rect.value.width - step.value.x,
                                heightPx.floatValue - rect.value.height - step.value.y
                            )
                            val delta = offset
                            lt.value = lt.value
                                .let { o ->
                                    Offset(o.x + delta.x, o.y + delta.y)
                                }
                                .coerceIn(hold)
                            rb.value = Offset(
                                rect.value.width + lt.value.x,
                                rect.value.height + lt.value.y
                            )
                        })
                    },
                onDraw = {
                    drawRect(
                        color = color.copy(alpha = 0.33f)
                    )
                }
            )
        }

        // grid is a layer on top
        Canvas(modifier = Modifier, onDraw = {
            for (i in 0..gridSize.width) {
                // i runs from 0 through gridSize.width inclusive, so the left and right borders
                // are drawn too.
                drawLine(
                    color = Color.White.copy(alpha = 0.33f),
                    start = Offset(step.value.x * i, 0f),
                    end = Offset(step.value.x * i, heightPx.floatValue),
                    strokeWidth = 1.dp.toPx(density),
                )
            }
            for (i in 0..gridSize.height) {
                // Horizontal lines at each multiple of step.y, including the top and bottom edges.
                drawLine(
                    color = Color.White.copy(alpha = 0.33f),
                    start = Offset(0f, step.value.y * i),
                    end = Offset(widthPx.floatValue, step.value.y * i),
                    strokeWidth = 1.dp.toPx(density),
                )
            }
        })
    }
}

/**
 * Bounds are ordered first because Float.coerceIn throws when min > max, which can happen here
 * when the selection is wider than hold allows.
 */
internal fun Offset.coerceIn(rect: Rect): Offset = Offset(
    this.x.coerceIn(
        min(rect.left, rect.right),
        max(rect.left, rect.right)
    ),
    this.y.coerceIn(
        min(rect.top, rect.bottom),
        max(rect.top, rect.bottom)
    ))

/**
 * Converts pixels to dp by dividing by the raw density factor; toPx below is its inverse.
 */
private fun toDp(px: Float, density: Float): Dp =
    Dp(px / density)

private fun Dp.toPx(density: Float): Float = this.value * density


@Preview
@Composable
fun PreviewGridFrame() {
    // Logs each reported fractional rectangle through Timber.
    GridFrame(
        modifier = Modifier.background(Color.DarkGray),
        onDrag = { Timber.d("onDrag $it") }
    )
}
