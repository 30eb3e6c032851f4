/*
 * Turns touch input on the ruler into changes of its visible time interval. A tap recentres it, a
 * double tap zooms in, drags and pinches pan and scale it, and a released horizontal drag starts a
 * decaying fling. Three pointerInput blocks watch the same events side by side. They share the
 * remembered fling Animatable and a flag that the pinch path clears, so a gesture that zoomed does
 * not also fling. Every result goes out through interaction.onTimeChanged, whose second argument
 * in the drag and fling paths is false for intermediate steps and true for the settling value.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.geometry.isSpecified

import com.pelrafen.an4.ui.camera.RulerInteraction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

import kotlin.math.abs
import kotlin.math.roundToLong

@Composable
fun RulerScope.gestures(
    interaction: RulerInteraction,
): Modifier {

    // The Animatable is held in a MutableState so that awaitFlingVelocity can stop and reset the
    // same instance the fling animates.
    val decayState = remember { mutableStateOf(Animatable(0f)) } // For fling
    val scope = rememberCoroutineScope()
    val flingEnabled = remember { mutableStateOf(true) }

    return Modifier
        .pointerInput("TAPS") {
            // The key is a constant string, so this detector is not restarted when the composable
            // recomposes.
            detectTaps(
                onDoubleTap = { onDoubleTap(scope, this@gestures, interaction, it) },
                onTap = { onTap(scope, this@gestures, interaction, it) },
            )
        }
        .pointerInput("SCROLL ZOOM events") {
            awaitEachGesture {
                awaitFirstDown()
                flingEnabled.value = true
                var changes = false

                while (true) {
                    val event = awaitPointerEvent()
                    // Once another handler has consumed a change, this gesture stops updating,
                    // though a final update still follows if earlier events changed the interval.
                    if (event.changes.any { it.isConsumed }) {
                        Timber.d("skip move, consumed any of ${event.changes.size} changes")
                        break
                    }

                    val zoomChange = event.calculateZoom()
                    val panChange = event.calculatePan()
                    val centroid = event.calculateCentroid()
                    // Pan is applied first and zoom second, both to the same working copy, so one
                    // event can do both.
                    val centerTimeInitial = visible.value.center
                    var newVisible = visible.value

                    if (centroid.isSpecified) {
                        if (abs(panChange.x) > 0) {
                            // shift the center on screen by the pan distance, then back to time
                            val newCenter = screenToTime(timeToScreen(centerTimeInitial) + -panChange.x)
                            // The new centre is clamped into the archive and the shift is taken
                            // from the clamped value. Example: dragging right by 50 px gives
                            // panChange.x 50, so the centre moves to the time lying 50 px to its
                            // left.
                            newVisible = newVisible.moved(
                                archive.value.coerceInclude(newCenter) - centerTimeInitial
                            )
                        }

                        if (zoomChange != 1f) {
                            flingEnabled.value = false
                            val screenZoomCenterX = centroid.x
                            // Scaling by 1/zoomChange means spreading the fingers apart
                            // (zoomChange 2) gives factor 0.5 around the time under the centroid.
                            // The length is then kept between minVisibleIntervalLengthMs and five
                            // times the archive length.
                            newVisible = newVisible.scaled(
                                1 / zoomChange,
                                screenToTime(screenZoomCenterX)
                            ).coercedLength(
                                minVisibleIntervalLengthMs,
                                archive.value.length * 5
                            )
                        }
                        interaction.onTimeChanged(newVisible, false)
                        changes = true
                    }
                    // The loop ends only once no pointer is still pressed.
                    if (event.changes.any { it.pressed }.not()) break
                }

                // The settling update with true is sent only if at least one event changed the
                // interval.
                if (changes) {
                    interaction.onTimeChanged(visible.value, true)
                }
            }
        }
        .pointerInput("FLING DETECTION") {
            coroutineScope {
                // Each pass launches a fling and then waits for the next drag, so the next down
                // stops the running fling.
                var velocity = awaitFlingVelocity(this, decayState)
                while (true) {
                    val flingAnim = exponentialDecay<Float>(absVelocityThreshold = 10f)
                    val flingTargetValue = flingAnim.calculateTargetValue(0f, velocity)
                    val flingAnimVisible = visible.value.copy()
                    // This gives milliseconds per pixel: a 60000 ms interval on a 1000 px ruler
                    // gives 60 ms per pixel.
                    val widthToTime = flingAnimVisible.length.toDouble() / width// px -> ms

                    if (flingEnabled.value) {
                        scope.launch {
                            Timber.d("fei fling start")
                            decayState.value.animateDecay(velocity, flingAnim) {
                                // The animated value is the pixel distance travelled from 0 and is
                                // negated to match the pan direction. Example: 100 px at 60 ms per
                                // pixel gives a shift of -6000 ms, applied to the snapshot taken
                                // when the fling started.
                                val shift = -(value.toDouble() * widthToTime).roundToLong()
                                interaction.onTimeChanged(
                                    flingAnimVisible.moved(shift).coercedCenterIn(archive.value),
                                    value == flingTargetValue
                                )
                            }
                        }
                    }
                    velocity = awaitFlingVelocity(this, decayState)
                }
            }
        }

}

/**
 * 1. Stops running fling on the first down
 * 2. Waits until horizontal dragging has finished
 * 3. Calculates fling velocity
 * 4. Snaps the fling animatable to 0 and returns the velocity calculated in [3]
 */
private suspend fun PointerInputScope.awaitFlingVelocity(
    scope: CoroutineScope,
    currentFling: MutableState<Animatable<Float, AnimationVector1D>>,
): Float {
    val pointer = awaitPointerEventScope {
        // Blocks inside awaitPointerEventScope may not call other suspend functions, so the
        // suspending stop() is launched in a separate coroutine.
        awaitFirstDown().also { scope.launch { currentFling.value.stop() } }
    }

    val velocityTracker = VelocityTracker()
    awaitPointerEventScope {
        // Positions are tracked only for the first pointer, until it is lifted or the drag is
        // cancelled.
        horizontalDrag(pointerId = pointer.id) {
            velocityTracker.addPosition(it.uptimeMillis, it.position)
        }
    }
    // snapTo(0f) resets the value, so the next fling starts from 0, which calculateTargetValue(0f,
    // ...) assumes.
    return velocityTracker.calculateVelocity().x.also {
        currentFling.value.snapTo(0f)
    }
}

/**
 * Calls the same scaled method as the pinch path with factor 0.25, which is what a pinch with
 * zoomChange 4 would pass, around the tapped time, and animates to that interval.
 */
private fun onDoubleTap(
    scope: CoroutineScope,
    rulerScope: RulerScope,
    interaction: RulerInteraction,
    offset: Offset,
) {
    Timber.d("DOUBLE TAP")
    scope.launch {
        rulerScope.run {
            val centerNewPx = offset.x

            val newVisible = visible.value.scaled(
                0.25f,
                screenToTime(centerNewPx)
            )

            animateIntervals(visible.value, newVisible) { time, fling ->
                interaction.onTimeChanged(
                    time,
                    fling
                )
            }
        }
    }
}

/**
 * Animates the visible interval to one centred at the time under the tapped x position.
 */
private fun onTap(
    scope: CoroutineScope,
    rulerScope: RulerScope,
    interaction: RulerInteraction,
    offset: Offset,
) {
    Timber.d("TAP")
    scope.launch {
        rulerScope.run {
            val centerNewPx = offset.x
            val newVisible = visible.value.centeredAt(
                screenToTime(centerNewPx)
            )
            animateIntervals(visible.value, newVisible) { time, fling ->
                interaction.onTimeChanged(
                    time,
                    fling
                )
            }
        }
    }
}
