/*
 * Draws a dashed line over the available space that the user can reshape by dragging either end
 * thumb, or move as a whole by dragging anywhere else, with two direction toggles on either side
 * of its midpoint. DraggableLine keeps both end points in pixels as remembered state. Drags write
 * those points, and an effect keyed on them recomputes the midpoint, the angle and the toggle
 * positions, then reports the ends to onDrag as fractions of the width and height. A second effect
 * rescales the ends and the drag bounds when the size changes. LineEdgeThumb and DirectionArrow
 * only render and forward gestures, and dp/px conversions go through the two private density
 * helpers.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.East
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import timber.log.Timber

import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Reports the two ends through onDrag as fractions of the box size, and the left and right toggle
 * states through onDirectionsChange; both toggles start checked and are never both false.
 */
@Composable
internal fun DraggableLine(
    modifier: Modifier = Modifier,
    onDrag: (Offset, Offset) -> Unit = { _, _ -> },
    onDirectionsChange: (Boolean, Boolean) -> Unit = { _, _ -> },
) {
    val dencity = LocalDensity.current.density
    val thumbSize = Size.t
    val distance = Size.ms
    val isCheckedLeft = remember { mutableStateOf(true) }
    val isCheckedRight = remember { mutableStateOf(true) }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().then(modifier),
        propagateMinConstraints = false,
    ) {
        // Clamps each axis separately into the rect, so an end dragged past a corner slides along
        // the edge instead of stopping.
        fun Offset.coerceIn(rect: Rect): Offset = Offset(
            x = x.coerceIn(rect.left, rect.right),
            y = y.coerceIn(rect.top, rect.bottom),
        )

        // Initial ends sit at one and three quarters of the width on the vertical middle: in a 400
        // px wide, 300 px tall box they are (100, 150) and (300, 150). The remember has no key, so
        // later size changes reach the ends only through the rescaling effect below.
        val p1 = remember {
            mutableStateOf(Offset(x = maxWidth.toPx(dencity) / 4, y = maxHeight.toPx(dencity) / 2))
        }
        val p2 = remember {
            mutableStateOf(
                Offset(
                    x = (maxWidth.toPx(dencity) / 4) * 3,
                    y = maxHeight.toPx(dencity) / 2
                )
            )
        }
        val angleDeg = remember { mutableStateOf(0f) }
        val center = remember { mutableStateOf(Offset(0f, 0f)) }
        val lineLeftEnd = remember { mutableStateOf(Offset(0f, 0f)) }
        val lineRightEnd = remember { mutableStateOf(Offset(0f, 0f)) }

        // Drag bounds are inset by half the thumb size on every side, so a thumb circle centered
        // on an end stays within the box.
        val bounds = remember { mutableStateOf(Rect(thumbSize.toPx(dencity) / 2,
            thumbSize.toPx(dencity) / 2,
            maxWidth.toPx(dencity) - thumbSize.toPx(dencity) / 2,
            maxHeight.toPx(dencity) - thumbSize.toPx(dencity) / 2,
        )) }

        // Size seen by the last rescale; it equals the current size on the first run, which makes
        // the first scale factors 1.
        var maxWidthLast = remember { mutableStateOf(maxWidth) }
        val maxHeightLast = remember { mutableStateOf(maxHeight) }

        // keep the line ends at the same relative position when the size changes
        LaunchedEffect(key1 = maxWidth, key2 = maxHeight) {
            // Example: a width going from 400 dp to 800 dp gives xScale 2, moving an end at x 100
            // px to 200 px. The ratio has no unit, so dp values can scale pixel positions.
            val xScale = maxWidth.value / maxWidthLast.value.value
            val yScale = maxHeight.value / maxHeightLast.value.value
            p1.value = p1.value.copy(x = p1.value.x * xScale, y = p1.value.y * yScale)
            p2.value = p2.value.copy(x = p2.value.x * xScale, y = p2.value.y * yScale)
            // Stored after scaling so the next size change is measured from this size.
            maxWidthLast.value = maxWidth
            maxHeightLast.value = maxHeight
            bounds.value = Rect(thumbSize.toPx(dencity) / 2,
                thumbSize.toPx(dencity) / 2,
                maxWidth.toPx(dencity) - thumbSize.toPx(dencity) / 2,
                maxHeight.toPx(dencity) - thumbSize.toPx(dencity) / 2,
            )
        }

        // Runs on every end move and toggle change, keeping the arrows aligned with the line and
        // reporting fresh relative ends; p1 at x 100 px in a 400 px wide box is reported as x
        // 0.25.
        LaunchedEffect(p1.value, p2.value, isCheckedLeft.value, isCheckedRight.value) {
            angleDeg.value = angle(p1.value, p2.value)
            // The arrows are placed a quarter turn either way from the line's angle, one on each
            // side.
            val angleLeft = angleDeg.value - 90
            val angleRight = angleDeg.value + 90


            // The minimum plus half the span is the midpoint: ends at x 100 and 300 give 100 + 200
            // / 2 = 200.
            val minX = min(p1.value.x, p2.value.x)
            val wX = max(p1.value.x, p2.value.x) - min(p1.value.x, p2.value.x)
            val minY = min(p1.value.y, p2.value.y)
            val hY = max(p1.value.y, p2.value.y) - min(p1.value.y, p2.value.y)

            center.value = Offset(minX + (wX / 2), minY + (hY / 2))
            // Each arrow anchor lies distance away from the midpoint along its own angle, on
            // opposite sides of the line.
            lineLeftEnd.value = center.value + Offset(
                x = distance.toPx(dencity) * cos(toRadians(angleLeft)),
                y = distance.toPx(dencity) * sin(toRadians(angleLeft)),
            )
            lineRightEnd.value = center.value + Offset(
                x = distance.toPx(dencity) * cos(toRadians(angleRight)),
                y = distance.toPx(dencity) * sin(toRadians(angleRight)),
            )
            // line ends relative to the available size
            onDrag(
                Offset(
                    x = p1.value.x / maxWidth.toPx(dencity),
                    y = p1.value.y / maxHeight.toPx(dencity),
                ),
                Offset(
                    x = p2.value.x / maxWidth.toPx(dencity),
                    y = p2.value.y / maxHeight.toPx(dencity),
                ),
            )
        }

        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Keyed on Unit, this block starts once and is not restarted on recomposition;
                    // it stays correct because it reads the remembered state holders on each
                    // event. A step that would push either end out is dropped whole, so the line
                    // keeps its length and angle instead of squashing against an edge.
                    detectDragGestures { _, dragAmount ->
                        // the whole line moves only while both ends stay inside the bounds
                        if (bounds.value.contains(p1.value + dragAmount) &&
                            bounds.value.contains(p2.value + dragAmount)
                        ) {
                            p1.value = p1.value + dragAmount
                            p2.value = p2.value + dragAmount
                        }
                    }
                },
        ) {
            // Reads the state values, so the canvas redraws whenever an end moves.
            drawLine(
                color = Color.White,
                start = p1.value,
                end = p2.value,
                strokeWidth = Margin.ms.toPx(dencity),
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(
                        Margin.m.toPx(dencity),
                        Margin.mx.toPx(dencity),
                    ),
                    phase = Margin.m.toPx(dencity),
                ),
            )
        }
        // Composed after the Canvas so the thumbs sit above it. Unlike the whole-line drag, an end
        // drag is clamped rather than rejected, so the end stops at the bound while the other end
        // stays put.
        LineEdgeThumb(
            position = p1.value,
            radius = thumbSize,
            onDrag = { p1.value = (p1.value + it).coerceIn(bounds.value) },
        )
        LineEdgeThumb(
            position = p2.value,
            radius = thumbSize,
            onDrag = { p2.value = (p2.value + it).coerceIn(bounds.value) },
        )
        // Uses the same angle that placed its anchor, so the arrow turns with the line.
        DirectionArrow(
            offset = lineLeftEnd.value,
            size = thumbSize,
            rotation = angleDeg.value - 90,
            checked = isCheckedLeft.value,
            onClick = {
                isCheckedLeft.value = !isCheckedLeft.value
                // at least one direction stays checked
                if (!isCheckedLeft.value && !isCheckedRight.value) {
                    // Example: with left on and right off, tapping left turns it off, both are
                    // off, so right is forced on and the callback gets (false, true).
                    isCheckedRight.value = true
                }
                onDirectionsChange(isCheckedLeft.value, isCheckedRight.value)
            }
        )
        DirectionArrow(
            offset = lineRightEnd.value,
            size = thumbSize,
            rotation = angleDeg.value + 90,
            checked = isCheckedRight.value,
            onClick = {
                isCheckedRight.value = !isCheckedRight.value
                // at least one direction stays checked
                if (!isCheckedLeft.value && !isCheckedRight.value) {
                    isCheckedLeft.value = true
                }
                onDirectionsChange(isCheckedLeft.value, isCheckedRight.value)
            }
        )
    }
}

/**
 * The outer box is 2 × radius wide and shifted back by radius on both axes, so its center lands on
 * position. The inner dot is radius wide and centered, so with radius 24 dp a 48 dp halo surrounds
 * a 24 dp dot.
 */
@Composable
private fun LineEdgeThumb(
    position: Offset,
    radius: Dp,
    onDrag: (Offset) -> Unit,
) {
    val density = LocalDensity.current.density
    // pointerInput keyed on Unit keeps the first onDrag it sees; the callers' lambdas only read
    // remembered state, so that stays valid. Each drag delta is forwarded raw, in pixels.
    Box(
        modifier = Modifier
            .size(radius * 2)
            .offset(
                x = position.x.toDp(density) - radius,
                y = position.y.toDp(density) - radius,
            )
            .background(Color.LightGray.copy(alpha = .2f), CircleShape)
            .pointerInput(Unit) { detectDragGestures { _, dragAmount -> onDrag(dragAmount) } },
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(radius)
                .background(Color.White, CircleShape)
        )
    }
}

/**
 * The content is two size-wide children in a row with Margin.s padding on each side, so the box is
 * 2 × size + 2 × Margin.s wide and size + 2 × Margin.s tall. The offset subtracts half of each
 * dimension, centering the box on offset, and rotate then turns it about that center.
 */
@Composable
private fun DirectionArrow(
    offset: Offset,
    size: Dp,
    rotation: Float,
    checked: Boolean = false,
    onClick: () -> Unit = {},
) {
    val density = LocalDensity.current.density

    Box(
        modifier = Modifier
            .offset(
                x = offset.x.toDp(density) - size - Margin.s,
                y = offset.y.toDp(density) - (size / 2) - Margin.s
            )
            .rotate(rotation)
            .background(Color.Gray.copy(alpha = .2f), CircleShape)
            .padding(Margin.s),
        contentAlignment = Alignment.TopStart,
    ) {
        // The row click and the checkbox's own change both call the same onClick, so tapping
        // either toggles once.
        Row(
            modifier = Modifier.clickable { onClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Checkbox(
                checked = checked,
                onCheckedChange = { onClick() },
                modifier = Modifier.size(size),
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.White,
                    uncheckedColor = Color.White,
                    checkmarkColor = Color.White,
                )
            )
            Icon(
                imageVector = Iconz.East,
                contentDescription = null,
                modifier = Modifier.size(size),
                tint = Color.White,

                )
        }
    }
}

/**
 * Multiplies by the density factor: 24 dp at density 2.5 gives 60 px.
 */
private fun Dp.toPx(density: Float): Float = value * density

/**
 * Inverse of toPx: 60 px at density 2.5 gives 24 dp.
 */
private fun Float.toDp(density: Float): Dp = Dp(this / density)


@Preview
@Composable
private fun PreviewDraggableLine() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray),
    ) {
        // Logs both relative end points each time they are reported.
        DraggableLine(
            modifier = Modifier.background(Color.Black),
            onDrag = { offset, size -> Timber.i("xy=$offset, wh=$size") },
            onDirectionsChange = { _, _ -> },
        )
    }
}
