/*
 * Renders a card holding a thumb that drags horizontally between evenly spaced anchors, one per
 * value, and reports where it settles. The card's measured width sets the anchor spacing and the
 * thumb width; a change to current animates the thumb, and each settled value goes back out
 * through onValueChange.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.snap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : Any> SwipeToggleView(
  modifier: Modifier = Modifier,
  current: T,
  values: Collection<T>,
  onValueChange: (T) -> Unit,
  content: @Composable (T) -> Unit,
) {
  val haptic = LocalHapticFeedback.current
  val density = LocalDensity.current
  // Holds the measured card width in pixels; it stays 1 until the first onSizeChanged, so the
  // first layout uses tiny anchors.
  var offset by remember { mutableFloatStateOf(1f) }
  // Width per value, e.g. a 300 px card with 3 values gives 100 px, placing anchors at 0, 100 and
  // 200 px.
  val step = offset / values.size
  val anchors = DraggableAnchors<T> { configureAnchors(values, step, this) }
  val state =
      remember(anchors) {
        AnchoredDraggableState(
            initialValue = current,
            anchors = anchors,
            positionalThreshold = { distance: Float -> distance * 0.5f },
            velocityThreshold = { with(density) { 100.dp.toPx() } },
            snapAnimationSpec = snap(),
            decayAnimationSpec = exponentialDecay(),
            confirmValueChange = { true },
        )
      }

  LaunchedEffect(current) { state.animateTo(current) }
  // Also runs on the first composition, so onValueChange and the haptic fire once with the
  // starting value.
  LaunchedEffect(state.currentValue) {
    onValueChange(state.currentValue)
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
  }

  // Converts pixels to dp by dividing by the screen density.
  fun Float.toDp(density: Float): Dp = (this / density).dp

  Card(modifier = Modifier.anchoredDraggable(state, Orientation.Horizontal).then(modifier)) {
    // The measured width drives the anchor spacing; the thumb follows the drag offset.
    Box(modifier = Modifier.fillMaxWidth().onSizeChanged { offset = it.width.toFloat() }) {
      Box(
          modifier =
              Modifier.offset(x = state.requireOffset().toDp(density.density))
                  .width(step.toDp(density.density))
      ) {
        content(state.currentValue)
      }
    }
  }
}

private fun <T> configureAnchors(
    values: Collection<T>,
    step: Float,
    config: DraggableAnchorsConfig<T>,
) {
  values.forEachIndexed { index, value -> with(config) { value at index * step } }
}
