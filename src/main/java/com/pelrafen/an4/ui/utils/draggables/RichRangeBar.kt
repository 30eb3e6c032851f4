/*
 * Provides a horizontal range selector drawn over a colour gradient, where two thumbs bound a
 * selected span and translucent masks dim the gradient outside it. RichRangeBar holds both thumb
 * positions as Dp state and animates them. On every position change, a LaunchedEffect converts
 * them back to 0..1 fractions for onDrag. Taps on the gradient move an edge or recentre the span,
 * drags inside the span shift both edges together, and drags on a thumb move only that edge. The
 * preview links three bars so the hue bar and the value and saturation bars recolour the gradients
 * of the others.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size as DrawSize
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Preview
@Composable
fun PreviewRichRangeBar() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray)
            .padding(Margin.l),

        verticalArrangement = Arrangement.spacedBy(Margin.l),
        horizontalAlignment = Alignment.Start
    ) {
        val hueMin = remember { mutableStateOf(0f) }
        val hueMax = remember { mutableStateOf(1f) }
        val hueMid = remember { mutableStateOf(.5f) }
        val valMid = remember { mutableStateOf(.5f) }
        val satMid = remember { mutableStateOf(.5f) }

        val colorsValue = remember { mutableStateOf(listOf(Color.Black, Color.Black)) }
        val colorsSaturation = remember { mutableStateOf(listOf(Color.Black, Color.Black)) }
        // Stepping 0..360 by 60 gives seven stops, 0, 60, …, 360, so the rainbow starts and ends
        // on red.
        val hueColors = (0..360 step 60).map { Color.hsv(it.toFloat(), 1f, 1f) }.toList()


        // Rebuilds both derived gradients whenever any midpoint changes. The value gradient runs
        // from brightness .1 to 1 at the current hue and saturation. The saturation gradient runs
        // from grey at half brightness to full saturation at the current value.
        LaunchedEffect(key1 = hueMid.value, key2 = valMid.value, key3 = satMid.value) {
            colorsValue.value =
                listOf(Color.hsv(hueMid.value, satMid.value, .1f), Color.hsv(hueMid.value, satMid.value, 1f))
            colorsSaturation.value = listOf(
                Color.hsv(hueMid.value, 0f, .5f),
                Color.hsv(hueMid.value, 1f, valMid.value)
            )
        }

        RichRangeBar(
            modifier = Modifier.height(Size.l),
            onDrag = { l, r ->
                hueMin.value = l * 360
                hueMax.value = r * 360
                hueMid.value = (hueMin.value + hueMax.value) / 2
            },
            colors = hueColors
        )

        RichRangeBar(
            modifier = Modifier.height(Size.l),
            onDrag = { l, r -> valMid.value = (l + r) / 2 },
            colors = colorsValue.value
        )

        RichRangeBar(
            modifier = Modifier.height(Size.l),
            onDrag = { l, r -> satMid.value = (l + r) / 2 },
            colors = colorsSaturation.value
        )
    }
}

/**
 * onDrag receives the left and right edges as fractions of the track, despite its parameter names.
 * initL and initR are the starting fractions.
 */
@Composable
fun RichRangeBar(
    modifier: Modifier = Modifier,
    onDrag: (value: Float, max: Float) -> Unit,
    colors: List<Color> = emptyList(),
    initL: Float = 0f,
    initR: Float = 1f,
) {
    val dencity = LocalDensity.current.density
    val thumbW = Size.t

    // Pixel/dp conversions using the density read above
    fun toDp(px: Float): Dp = (px / dencity).dp
    fun toPx(dp: Dp): Float = dp.value * dencity

    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.background
    ) {
        BoxWithConstraints {
            // w is the travel length once both thumb widths are removed. valueL is the left
            // thumb's x offset, in 0..w. valueR is the right thumb's x offset, shifted one thumbW
            // further right, so initR = 1 puts it at maxWidth - thumbW, flush with the right edge.
            val w = maxWidth - thumbW * 2
            val haptic = LocalHapticFeedback.current

            // Keyed on w, so a width change resets both thumbs to their initial fractions and
            // discards the user's selection.
            val valueL = remember(w) { mutableStateOf(w * initL) }
            val valueR = remember(w) { mutableStateOf(w * initR + thumbW) }

            // Drawing and thumb placement follow these animated offsets. Hit tests, clamps and the
            // callback use the raw state, so the visuals can briefly lag the logic.
            val offsetL = animateDpAsState(valueL.value)
            val offsetR = animateDpAsState(valueR.value)

            LaunchedEffect(valueL.value, valueR.value) {
                val value = valueL.value / w
                val max = (valueR.value - thumbW) / w
                onDrag(value.coerceIn(0f, max), max.coerceIn(value, 1f))
            }

            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Unspecified, MaterialTheme.shapes.medium)
                    .pointerInput(0, maxWidth) {
                        // A tap outside the range extends it; a tap inside narrows it around the tap
                        detectTapGestures { offset ->
                            val pos = toDp(offset.x)
                            // A tap left of the left thumb's offset pulls that edge to the tap,
                            // but not past 0.
                            if (pos < valueL.value) {
                                valueL.value = pos.coerceAtLeast(0.dp)
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            }
                            // A tap right of the right offset pulls the right edge there, capped
                            // so the thumb stays inside the bar.
                            if (pos > valueR.value) {
                                valueR.value = pos.coerceAtMost(maxWidth - thumbW)
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            }
                            // After the branches above, this test fails for a tap that moved an
                            // edge, so at most one adjustment happens per tap. A span wider than
                            // Size.l collapses to a Size.l window centred on the tap and clamped
                            // at the ends. A narrower span is left unchanged.
                            if (pos > valueL.value && pos < valueR.value) {
                                if ((valueR.value - valueL.value) > Size.l) {
                                    valueL.value =
                                        (pos - Size.l / 2).coerceAtLeast(0.dp)
                                    valueR.value =
                                        (pos + Size.l / 2).coerceAtMost(maxWidth - thumbW)
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                }
                            }
                        }
                    }
                    .pointerInput(1, maxWidth) {
                        // Dragging inside the range moves the whole range
                        detectDragGestures { change, dragAmount ->
                            val pos = toDp(change.position.x)
                            // Each drag event is tested at its current pointer position, so the
                            // range follows only while the finger stays between the edges.
                            if (pos > valueL.value && pos < valueR.value) {
                                val delta = toDp(dragAmount.x)
                                val newL = valueL.value + delta
                                val newR = valueR.value + delta
                                // Both edges receive the same delta, or neither does if either
                                // would leave the track, so the span's width is preserved. This
                                // makes the range stop just short of the ends rather than reaching
                                // 0 exactly.
                                if (newL > 0.dp && newR < maxWidth - thumbW) {
                                    valueL.value = newL
                                    valueR.value = newR
                                }
                            }
                        }
                    },
                onDraw = {
                    drawRect(brush = Brush.horizontalGradient(colors))
                }
            )

            // The left mask covers from 0 through the left thumb (offsetL + thumbW). The right
            // mask covers from the right thumb's offset to the full width. Both use animated
            // offsets so they slide with the thumbs.
            val maskColor = MaterialTheme.colorScheme.surface.copy(alpha = .8f)
            Canvas(
                modifier = Modifier
                    .fillMaxSize(),
                onDraw = {
                    drawRect(
                        color = maskColor,
                        size = DrawSize(
                            toPx(offsetL.value + thumbW),
                            toPx(maxHeight)
                        )
                    )
                    drawRect(
                        color = maskColor,
                        topLeft = Offset(toPx(offsetR.value), 0f),
                        size = DrawSize(
                            toPx(maxWidth - offsetR.value),
                            toPx(maxHeight)
                        )
                    )
                }
            )

            RichRangeBarThumb(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(thumbW)
                    .offset(x = offsetL.value)
                    .pointerInput(maxWidth) {
                        // The left thumb is clamped between 0 and one thumb width before the right
                        // thumb, so the thumbs cannot overlap or cross.
                        detectDragGestures { change, dragAmount ->
                            valueL.value = (valueL.value + toDp(dragAmount.x))
                                .coerceIn(0.dp, valueR.value - thumbW)
                        }
                    },
                isLeft = true
            )

            RichRangeBarThumb(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(thumbW)
                    .offset(x = offsetR.value)
                    .pointerInput(maxWidth) {
                        // The right thumb is clamped between one thumb width after the left thumb
                        // and the last position where it still fits inside the bar.
                        detectDragGestures { change, dragAmount ->
                            valueR.value = (valueR.value + toDp(dragAmount.x))
                                .coerceIn(valueL.value + thumbW, maxWidth - thumbW)
                        }
                    },
                isLeft = false
            )
        }
    }
}

/**
 * Draws a thumb rounded only on its outer corners, with a chevron pointing outward, so the two
 * thumbs visually cap the ends of the selected span.
 */
@Composable
private fun RichRangeBarThumb(
    modifier: Modifier = Modifier,
    isLeft: Boolean
) {
    val corner = Margin.corner
    val zero = 0.dp
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = if (isLeft) corner else zero,
            topEnd = if (isLeft) zero else corner,
            bottomEnd = if (isLeft) zero else corner,
            bottomStart = if (isLeft) corner else zero
        ),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = Margin.t
    ) {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = if (isLeft) Iconz.ChevronLeft else Iconz.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(Size.t)
            )
        }
    }
}
