package com.pelrafen.utils.ui.sliders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * AdaptiveSlidingLayout on a wide screen: the panel slides in from the end edge and keeps [width]
 * in view while collapsed. [expanded] holds the panel open whatever [position] says.
 */
@Composable
internal fun HorizontalSlidingScreen(
    modifier: Modifier,
    expanded: Boolean,
    position: SlidingPosition,
    onPositionChange: (SlidingPosition) -> Unit,
    width: Dp,
    contentMain: @Composable BoxScope.() -> Unit,
    contentExpanded: @Composable () -> Unit,
    contentTop: (@Composable () -> Unit)?,
) {
    HorisontalSlidingLayout(
        modifier = modifier,
        collapsedOffset = width,
        position = if (expanded) SlidingPosition.Expanded else position,
        onPositionChange = onPositionChange,
        contentMain = contentMain,
        contentExpanded = { SlidingPanel(contentTop, contentExpanded) },
    )
}

/**
 * AdaptiveSlidingLayout on a tall screen: the panel slides up from the bottom edge and keeps
 * [height] in view while collapsed. [expanded] holds the panel open whatever [position] says.
 */
@Composable
internal fun VerticalSlidingScreen(
    modifier: Modifier,
    expanded: Boolean,
    position: SlidingPosition,
    onPositionChange: (SlidingPosition) -> Unit,
    height: Dp,
    contentMain: @Composable BoxScope.() -> Unit,
    contentExpanded: @Composable () -> Unit,
    contentTop: (@Composable () -> Unit)?,
) {
    VerticalSlidingLayout(
        modifier = modifier,
        collapsedSize = height,
        slidingPosition = if (expanded) SlidingPosition.Expanded else position,
        onChange = onPositionChange,
        contentMain = contentMain,
        contentExpanded = { SlidingPanel(contentTop, contentExpanded) },
    )
}

/** The panel: the optional top part above the expanded content. */
@Composable
private fun SlidingPanel(contentTop: (@Composable () -> Unit)?, contentExpanded: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        contentTop?.invoke()
        contentExpanded()
    }
}
