/*
 * Lays out a main pane beside a side panel that slides in from the right edge, driven by a
 * horizontal anchored drag between two pixel anchors. The drag offset equals the panel's visible
 * width. The main pane shrinks to the measured width minus that offset, and the panel is shifted
 * right by whatever part of it is hidden. Position flows both ways: a changed position argument
 * moves the state, and each settled value is reported back through onPositionChange.
 */
package com.pelrafen.utils.ui.sliders

import android.annotation.SuppressLint

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.snap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import com.pelrafen.utils.ui.theme.Size

import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun PreviewHorisontalSlidingLayout() {
    val position = remember { mutableStateOf<SlidingPosition>(SlidingPosition.Collapsed) }

    HorisontalSlidingLayout(
        expandedOffset = Size.H3,
        position = position.value,
        onPositionChange = { position.value = it },
        contentMain = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { position.value = SlidingPosition.Expanded }
            )
        },
        contentExpanded = { Box(modifier = Modifier.fillMaxSize()) },
    )
}

/**
 * collapsedOffset and expandedOffset are the panel's visible widths at each position; both become
 * drag anchors in pixels.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@ExperimentalMaterial3Api
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorisontalSlidingLayout(
    modifier: Modifier = Modifier,
    collapsedOffset: Dp = Size.M,
    expandedOffset: Dp = Size.H3,
    enabled: Boolean = true,
    position: SlidingPosition = SlidingPosition.Collapsed,
    onPositionChange: (SlidingPosition) -> Unit = {},
    contentMain: (@Composable BoxScope.() -> Unit),
    contentExpanded: (@Composable BoxScope.() -> Unit),
) {

    // Holds a large placeholder until onSizeChanged reports the real width, so the main pane fills
    // the box on the first pass.
    var screenLength by remember { mutableFloatStateOf(100_000F) }

    val density = LocalDensity.current

    // Converts a pixel value to dp with the current density.
    fun Float.toDp(): Dp = Dp(this / density.density)

    val collapsedAnchor = with(density) { collapsedOffset.toPx() }

    val expandedAnchor = with(density) { expandedOffset.toPx() }

    // Each anchor is the visible panel width in pixels; for example, 16dp at density 2.0 gives a
    // 32px anchor.
    val anchors = DraggableAnchors {
        SlidingPosition.Collapsed at collapsedAnchor
        SlidingPosition.Expanded at expandedAnchor
    }

    // The state is rebuilt when the anchors change, starting from the requested position.
    val draggableState = remember(anchors) {
        AnchoredDraggableState(
            initialValue = position,
            anchors = anchors,
            positionalThreshold = { distance -> distance * 0.5f },
            velocityThreshold = { with(density) { Size.Lx.toPx() } },
            snapAnimationSpec = snap(),
            decayAnimationSpec = exponentialDecay(),
        )
    }

    // This value changes only when a drag or animation settles on an anchor, not while the panel
    // follows a finger.
    val currentPosition = draggableState.currentValue

    // Reports the settled position to the caller.
    LaunchedEffect(currentPosition) {
        // This also runs on first composition, reporting the starting position.
        onPositionChange(draggableState.currentValue)
    }

    // Moves the layout when the requested position changes.
    LaunchedEffect(position) {
        draggableState.animateTo(position)
    }


    BoxWithConstraints(
        modifier = Modifier.then(modifier),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { screenLength = it.width.toFloat() }
        ) {
            // An offset of 0 would hide the panel, and expandedAnchor shows it fully.
            val offset = draggableState.requireOffset()

            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .width((screenLength - offset).coerceAtLeast(0f).toDp()),
                content = contentMain,
            )

            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .widthIn(min = collapsedOffset)
                    .width(expandedAnchor.toDp())
                    .offset { IntOffset((expandedAnchor - offset).roundToInt(), 0) }
                    .anchoredDraggable(
                        state = draggableState,
                        orientation = Orientation.Horizontal,
                        enabled = enabled,
                        reverseDirection = true,
                    ),
                content = contentExpanded,
            )
        }
    }
}
