/*
 * Lays out a main content area with a second area below it whose height follows a vertical drag
 * between a Collapsed and an Expanded anchor, plus a preview that drives it. The main area's
 * measured height is stored in sheetHeight, which sets the Expanded anchor and the second area's
 * height. An AnchoredDraggableState built from those anchors tracks the drag offset. The position
 * flows both ways: a new slidingPosition argument moves the state, and each settled value is
 * reported through onChange, so callers feed that value back in, as the preview does.
 */
package com.pelrafen.utils.ui.sliders

import android.annotation.SuppressLint
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.snap
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp

import com.pelrafen.utils.ui.theme.Size

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun PreviewVerticalSlidingLayout() {
    // The preview holds the position itself and writes back every reported change, closing the
    // loop between the layout and its caller.
    var state by remember { mutableStateOf<SlidingPosition>(SlidingPosition.Collapsed) }

    VerticalSlidingLayout(
        expandedSize = Size.H3,
        slidingPosition = state,
        onChange = { state = it },
        contentMain = {
            Button(onClick = { state = SlidingPosition.Expanded }) {
                Text("EXPAND")
            }
        },
        contentExpanded = {
            Button(onClick = { state = SlidingPosition.Collapsed }) {
                Text("COLLAPSE")
            }
        },
    )
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@ExperimentalMaterial3Api
@Composable
fun VerticalSlidingLayout(
    modifier: Modifier = Modifier,
    collapsedSize: Dp = Size.M,
    expandedSize: Dp = Size.H3,
    expandable: Boolean = true,
    slidingPosition: SlidingPosition = SlidingPosition.Collapsed,
    onChange: (SlidingPosition) -> Unit = {},
    contentMain: @Composable BoxScope.() -> Unit,
    contentExpanded: @Composable BoxScope.() -> Unit,
) {
    // Starts far above any real height so the first measure is capped by the parent; onPlaced then
    // only ever lowers it to the measured height.
    var sheetHeight by remember { mutableFloatStateOf(10_000f) }
    val dencity: Density = LocalDensity.current
    // Converts dp to pixels by hand, e.g. a 48 dp collapsed size at density 2 gives a Collapsed
    // anchor of 96 px.
    val collapsedSizePx = dencity.density * collapsedSize.value
    // The Expanded anchor sits expandedSize above the bottom of the main area: with sheetHeight
    // 800 px, density 2 and 100 dp it is 800 - 200 = 600 px; the cap only acts when expandedSize
    // is negative.
    val expandedSizeSnap = rememberUpdatedState(
        (sheetHeight - dencity.density * expandedSize.value).coerceAtMost(sheetHeight)
    ).value

    // Local pixels-to-dp conversion for the drag offset, e.g. 96 px at density 2 is 48 dp.
    fun Float.toDp(): Dp = Dp(this / dencity.density)

    val anchors = DraggableAnchors { defineAnchors(collapsedSizePx, expandedSizeSnap) }

    // Restarts whenever the expanded anchor moves.
    LaunchedEffect(expandedSizeSnap) {
    }

    // A new state, starting again from slidingPosition, is built whenever the anchors key differs
    // from the previous one, e.g. after sheetHeight shrinks on first placement.
    val anchoredDraggableState = remember(anchors) {
        AnchoredDraggableState(
            initialValue = slidingPosition,
            anchors = anchors,
            positionalThreshold = ::toTenth,
            velocityThreshold = { with(dencity) { Size.Lx.toPx() } },
            snapAnimationSpec = snap(),
            decayAnimationSpec = exponentialDecay(),
        )
    }

    // Runs on first composition and on each change of the settled value, so onChange also receives
    // the initial position.
    LaunchedEffect(anchoredDraggableState.currentValue) {
        onChange(anchoredDraggableState.currentValue)
    }

    // An externally requested position moves the state; with the snap() spec the move is immediate
    // rather than animated.
    LaunchedEffect(slidingPosition) {
        anchoredDraggableState.animateTo(targetValue = slidingPosition)
    }

    BoxWithConstraints(modifier = Modifier.then(modifier)) {
        Box(
            modifier = Modifier.anchoredDraggable(
                state = anchoredDraggableState,
                orientation = Orientation.Vertical,
                enabled = expandable
            )
        ) {
            Column(Modifier.wrapContentSize()) {
                // Main content always gets the full width and exactly sheetHeight pixels of
                // height, capped at the height the parent offers.
                Box(
                    modifier = Modifier
                        .layout { measurable, constraints ->
                            val placeable: Placeable =
                                measurable.measure(
                                    Constraints.fixed(
                                        this@BoxWithConstraints.constraints.maxWidth,
                                        sheetHeight.toInt().coerceAtMost(constraints.maxHeight)
                                    )
                                )
                            layout(placeable.width, placeable.height) {
                                placeable.place(0, 0)
                            }
                        }
                        .onPlaced { coordinates ->
                            if (coordinates.size.height in 1..sheetHeight.toInt()) {
                                sheetHeight = coordinates.size.height.toFloat()
                            }
                        },
                    content = contentMain,
                )
                // Height is sheetHeight plus the drag offset, converted to dp and kept between
                // zero and collapsedSize; clipToBounds hides any part of contentExpanded that does
                // not fit.
                Box(
                    modifier = Modifier
                        .clipToBounds()
                        .height(
                            sheetHeight
                                .plus(anchoredDraggableState.offset)
                                .toDp()
                                .coerceIn(0.dp, collapsedSize)
                        ),
                    content = contentExpanded,
                )
            }
        }
    }
}

/**
 * Maps each position to its pixel offset; the draggable state settles only on these two values.
 */
private fun DraggableAnchorsConfig<SlidingPosition>.defineAnchors(
    collapsedSize: Float,
    expandedSize: Float,
) {
    SlidingPosition.Collapsed at collapsedSize
    SlidingPosition.Expanded at expandedSize
}

/**
 * Positional threshold: a release past one tenth of the distance between anchors moves on to the
 * next one, e.g. 50 px of a 500 px gap.
 */
private fun toTenth(distance: Float): Float = distance * 0.1f
