/*
 * Pinch-zoom, pan and double-tap zoom wrappers for Compose content. ZoomView takes its scale from
 * the caller and reports changes through onScale, then scales and translates its whole box with a
 * graphics layer using an unbounded pan offset. ZoomView2 keeps the scale in a MutableFloatState
 * and fits the content to the view with a base scale worked out during measurement. It uses
 * calculateNewOffset so the point under the fingers or the tap stays put and the offset stays
 * inside the scaled bounds. Both animate toward new scale and offset targets, and rememberScale
 * supplies ZoomView2's default state.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalHapticFeedback
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Controlled variant: the caller owns the scale and must feed each value passed to onScale back in
 * as scale, or the view will not zoom.
 */
@Composable
fun ZoomView(
    modifier: Modifier = Modifier,
    onReset: () -> Unit = {},
    enabled: Boolean = true,
    minZoom: Float = 1.0f,
    maxZoom: Float = 5.0f,
    scale: Float,
    onScale: (Float) -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The gesture coroutine below is started once, so it reads the latest scale through this
    // holder instead of the value captured when it began.
    val updatedZoom by rememberUpdatedState(scale)
    val zoom by animateFloatAsState(updatedZoom, label = "")
    var offset by remember { mutableStateOf(Offset.Zero) }
    val animatedOffset by animateOffsetAsState(offset, label = "")
    // The constant key keeps this gesture block running across recompositions rather than
    // restarting it.
    val pan =
        Modifier.pointerInput(1) {
            detectTransformGestures(
                onGesture = { _, pan, gestureZoom, _ ->
                    onScale(
                        ((updatedZoom) * gestureZoom)
                            .coerceAtLeast(minZoom)
                            .coerceAtMost(maxZoom)
                    )
                    offset = if (abs((updatedZoom) * gestureZoom) > minZoom) {
                        // Pan accumulates only while the unclamped product stays above minZoom.
                        // Pinching down to or below it snaps the offset back to zero.
                        Offset(
                            x = (offset.x+pan.x),
                            y = (offset.y+pan.y)
                        )
                    } else {
                        Offset.Zero
                    }
                }
            )
        }
    // graphicsLayer scales the box around its centre and shifts it by the animated offset, so
    // changes only redraw and never re-measure the content.
    BoxWithConstraints(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .then(if (enabled)pan else Modifier)
            .pointerInput(enabled) {
                // The double tap toggles between minZoom and maxZoom. Only the scale change checks
                // enabled; the offset reset and onReset run on every double tap.
                detectTapGestures(
                    onDoubleTap = {
                        if(enabled)
                            onScale(
                                ((if (zoom > minZoom) minZoom else maxZoom)
                                    .coerceAtLeast(minZoom)
                                    .coerceAtMost(maxZoom)
                                        )
                            )
                        offset = Offset.Zero
                        onReset()
                    }
                )
            }
            .graphicsLayer(
                scaleX = zoom,
                scaleY = zoom,
                translationX = animatedOffset.x,
                translationY = animatedOffset.y
            ),
        content = { content() }
    )
}

/**
 * Stateful variant: content receives the animated zoom and the fitting base scale, and the scale
 * applied to it is their product.
 */
@Composable
fun ZoomView2(
    modifier: Modifier = Modifier,
    onReset: () -> Unit = {},
    minZoom: Float = 1.0f,
    maxZoom: Float = 5.0f,
    state: MutableFloatState = rememberScale(),
    enabled: Boolean = true,
    content: @Composable BoxScope.(Float, Float) -> Unit
) {
    var offset by remember { mutableStateOf(Offset.Zero) }
    // The animation lets a double tap ease between minZoom and maxZoom instead of jumping.
    val zoom by animateFloatAsState(state.floatValue, label = "")
    val animatedOffset by animateOffsetAsState(offset, label = "")
    // This is written during measurement and read by the gesture handlers to turn the scale into
    // content sizes.
    var viewSize by remember { mutableStateOf(Size.Zero) }
    // Scale that fits the content into the view, computed during measurement
    var baseScale by remember { mutableFloatStateOf(1f) }
    val haptic = LocalHapticFeedback.current

    // Exact float equality works because gestures clamp to exactly minZoom or maxZoom, and double
    // taps assign those values directly.
    LaunchedEffect(state.floatValue){
        if(state.floatValue == maxZoom){
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }
        if(state.floatValue == minZoom){
            offset = Offset.Zero
        }
    }

    // Turning the view off drops the zoom to minZoom, and the effect above then clears the offset.
    LaunchedEffect(enabled){
        if(!enabled)
            state.floatValue = minZoom
    }

    val pan =
        Modifier.pointerInput(1) {
            detectTransformGestures(
                onGesture = { centroid, pan, gestureZoom, _ ->
                    val oldScale = state.floatValue
                    state.floatValue =
                        (state.floatValue * gestureZoom)
                            .coerceAtLeast(minZoom)
                            .coerceAtMost(maxZoom)
                    offset = if (abs(state.floatValue * gestureZoom) > minZoom) {
                        calculateNewOffset(
                            offset,
                            viewSize * oldScale,
                            viewSize,
                            centroid,
                            oldScale - state.floatValue,
                            oldScale,
                            pan
                        )
                    } else {
                        Offset.Zero
                    }
                }
            )
        }
    // A single child is laid out by hand so it can be centred, offset and fitted without filling
    // the view.
    Layout(
        content = {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .graphicsLayer(
                        scaleX = baseScale * zoom,
                        scaleY = baseScale * zoom
                    )
            ) { content(zoom, baseScale) }
        },
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .then(if (enabled)pan else Modifier)
            .pointerInput(enabled) {
                // When disabled, no tap detector is installed, so double taps do nothing.
                if(!enabled)
                    return@pointerInput
                detectTapGestures(
                    onDoubleTap = { tap ->
                        val oldScale = zoom
                        state.floatValue = if (zoom > minZoom) minZoom else maxZoom
                        offset = if(minZoom == state.floatValue)
                            Offset.Zero
                        else
                            calculateNewOffset(
                                offset,
                                viewSize * oldScale,
                                viewSize,
                                tap,
                                oldScale - state.floatValue,
                                oldScale,
                                Offset.Zero
                            )
                        onReset()
                    },
                )
            },
        measurePolicy = { measurables, constraints ->
            val placeable = measurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
            viewSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
            if (placeable.width > 0 && placeable.height > 0) {
                // The minimum ratio fits the whole child. For example, a 1000x500 view and a
                // 200x200 child give min(5, 2.5) = 2.5. Zero sizes are skipped to avoid dividing
                // by zero.
                baseScale = min(viewSize.width / placeable.width, viewSize.height / placeable.height)
            }
            layout(constraints.maxWidth, constraints.maxHeight) {
                // The child is centred in the view and then moved by the animated offset. Reading
                // the offset here means an offset change re-runs only placement.
                placeable.place(
                    ((viewSize.width - placeable.width) / 2 + animatedOffset.x).roundToInt(),
                    ((viewSize.height - placeable.height) / 2 + animatedOffset.y).roundToInt()
                )
            }
        }
    )
}

// Keeps the point under the centroid in place while scaling and clamps the result to the scaled content bounds
private fun calculateNewOffset(
    offset: Offset,
    contentSize: Size,
    containerSize: Size,
    centroid: Offset,
    scaleDelta: Float,
    scale: Float,
    pan: Offset
): Offset {
    // This is the left edge of the content in container coordinates, because the content is
    // centred and then shifted by offset.
    val left = offset.x - (contentSize.width - containerSize.width) / 2
    val top = offset.y - (contentSize.height - containerSize.height) / 2
    // The centroid as a fraction across the content: 0 is the left edge, 0.5 the centre and 1 the
    // right edge.
    val relativeX = (centroid.x - left) / contentSize.width
    val relativeY = (centroid.y - top) / contentSize.height
    // The shift cancels the centroid's drift from the centre. With a 100-wide container, scale 1
    // growing to 2 (scaleDelta -1), zero offset and a centroid at 75: relativeX is 0.75, so the
    // shift is 100 × (0.25 × -1) / 1 = -25. That keeps the point at 75, within the clamp of ±50.
    val shiftX = contentSize.width * ((relativeX - 0.5f) * scaleDelta) / scale
    val shiftY = contentSize.height * ((relativeY - 0.5f) * scaleDelta) / scale
    // The clamp is half the overflow of the content at the new scale, and zero when it is not wider
    // than the container. 200 in 100 allows offsets within ±50.
    val maxX = (contentSize.width * (scale - scaleDelta) / scale - containerSize.width).coerceAtLeast(0f) / 2
    val maxY = (contentSize.height * (scale - scaleDelta) / scale - containerSize.height).coerceAtLeast(0f) / 2
    // The pan is added after the focal shift, and the clamp then applies to their sum.
    return Offset(
        (pan.x + offset.x + shiftX).coerceIn(-maxX, maxX),
        (pan.y + offset.y + shiftY).coerceIn(-maxY, maxY)
    )
}

/**
 * initialValue is used only on first composition; later values are ignored by remember.
 */
@Composable
fun rememberScale(initialValue: Float = 1f)  = remember { mutableFloatStateOf(initialValue) }
