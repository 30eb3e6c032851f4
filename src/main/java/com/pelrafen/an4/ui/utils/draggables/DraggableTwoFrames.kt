/*
 * Shows two draggable frames over a full-size box and draws a white dashed connector with an
 * arrowhead between their centres. Each DraggableFrame reports its rect through a callback into
 * remembered state. A LaunchedEffect keyed on those rects and the box size scales them by the
 * box's pixel width and height, then derives the centres, an angle and two arrowhead endpoints.
 * The Canvas reads that derived state, so it redraws after each recompute, and onDrag receives the
 * unscaled rects every time the effect runs.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import com.pelrafen.utils.ui.theme.Margin
import timber.log.Timber
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun DraggableTwoFrames(
    modifier: Modifier = Modifier,
    onDrag: (Rect, Rect) -> Unit = ::ignoreRects
) {
    // Pixels per dp. It is an effect key, so a density change also recomputes the pixel geometry.
    val dencity = LocalDensity.current.density

    // converts a dp value to pixels with the given density
    fun Float.toPx(density: Float) = this * density

    BoxWithConstraints(modifier = Modifier.fillMaxSize().then(modifier)) {
        // Both frames start as the unit rect until their callbacks fire, so the centres coincide
        // and the connector has zero length.
        val rect1 = remember { mutableStateOf(Rect(0f, 0f, 1f, 1f)) }
        val rect2 = remember { mutableStateOf(Rect(0f, 0f, 1f, 1f)) }
        // The Canvas draws only these pixel rects and the arrow ends, never rect1 or rect2
        // directly.
        val rectPx1 = remember { mutableStateOf(Rect(0f, 0f, 1f, 1f)) }
        val rectRx2 = remember { mutableStateOf(Rect(0f, 0f, 1f, 1f)) }
        val center1 = remember { mutableStateOf(Offset(0f, 0f)) }
        val center2 = remember { mutableStateOf(Offset(0f, 0f)) }
        val angle = remember { mutableStateOf(0f) }
        val arrowEnd1 = remember { mutableStateOf(Offset(0f, 0f)) }
        val arrowEnd2 = remember { mutableStateOf(Offset(0f, 0f)) }

        // Re-runs whenever either frame reports a new rect or the box size changes, and turns the
        // fractional rects into pixel geometry for the Canvas.
        LaunchedEffect(rect1.value, rect2.value, maxWidth, maxHeight, dencity) {
            try {
                // maxWidth.value is in dp, so a 360dp box at density 2 gives 720px, and a left of
                // 0.1 maps to 72px.
                rectPx1.value = Rect(
                    rect1.value.left * maxWidth.value.toPx(dencity),
                    rect1.value.top * maxHeight.value.toPx(dencity),
                    rect1.value.right * maxWidth.value.toPx(dencity),
                    rect1.value.bottom * maxHeight.value.toPx(dencity)
                )
                rectRx2.value = Rect(
                    rect2.value.left * maxWidth.value.toPx(dencity),
                    rect2.value.top * maxHeight.value.toPx(dencity),
                    rect2.value.right * maxWidth.value.toPx(dencity),
                    rect2.value.bottom * maxHeight.value.toPx(dencity)
                )
                center1.value = rectPx1.value.center
                center2.value = rectRx2.value.center
                angle.value = angle(center1.value, center2.value)
                // Each arrowhead stroke is turned 150 degrees away from the angle. For an angle of
                // 0, the strokes use -150 and 150. Kotlin's % keeps the sign, so -150 stays
                // negative, which cos and sin accept.
                val delta = 150f
                val rotateArrowLeft = (angle.value - delta) % 360f
                val rotateArrowRight = (angle.value + delta) % 360f
                // Both strokes start at the second centre and are Margin.l long after scaling by
                // density.
                arrowEnd1.value = center2.value + Offset(
                    cos(toRadians(rotateArrowLeft)) * Margin.l.value.toPx(dencity),
                    sin(toRadians(rotateArrowLeft)) * Margin.l.value.toPx(dencity)
                )
                arrowEnd2.value = center2.value + Offset(
                    cos(toRadians(rotateArrowRight)) * Margin.l.value.toPx(dencity),
                    sin(toRadians(rotateArrowRight)) * Margin.l.value.toPx(dencity)
                )
            } catch (e: Exception) {
                // A failure is only logged. The geometry keeps its previous values and onDrag
                // below still runs.
                Timber.e(e)
            }
            onDrag(rect1.value, rect2.value)
        }
        // Each frame's callback writes its own state slot, which changes an effect key and
        // triggers the recompute above.
        DraggableFrame(
            Modifier.fillMaxSize(),
            Rect(0.1f, 0.3f, 0.4f, 0.7f)
        ) { rect1.value = it }
        DraggableFrame(
            Modifier.fillMaxSize(),
            Rect(0.6f, 0.3f, 0.9f, 0.7f)
        ) { rect2.value = it }
        // Draw order is the dashed line, then a ring on the first centre, then the two arrowhead
        // strokes at the second centre.
        Canvas(Modifier.fillMaxSize()) {
            drawLine(
                Color.White,
                start = rectPx1.value.center,
                end = rectRx2.value.center,
                strokeWidth = Margin.s.value.toPx(dencity),
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(
                        Margin.m.value.toPx(dencity),
                        Margin.m.value.toPx(dencity)
                    ),
                    Margin.m.value.toPx(dencity)
                )
            )
            drawCircle(
                Color.White,
                center = rectPx1.value.center,
                radius = Margin.m.value.toPx(dencity),
                style = Stroke(Margin.s.value.toPx(dencity))
            )
            drawLine(
                Color.White,
                start = rectRx2.value.center,
                end = arrowEnd1.value,
                strokeWidth = Margin.s.value.toPx(dencity),
                cap = StrokeCap.Round
            )
            drawLine(
                Color.White,
                start = rectRx2.value.center,
                end = arrowEnd2.value,
                strokeWidth = Margin.s.value.toPx(dencity),
                cap = StrokeCap.Round
            )
        }
    }
}

/**
 * Default onDrag that drops both rects.
 */
private fun ignoreRects(rect1: Rect, rect2: Rect) = Unit

@Preview
@Composable
private fun PreviewDraggableTwoFrames() {
    DraggableTwoFrames(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray),
        onDrag = ::logRects
    )
}

/**
 * Used only by the preview to log each pair of rects.
 */
private fun logRects(rect1: Rect, rect2: Rect) = Timber.i("r1=$rect1, r2=$rect2")
