/*
 * Draws two styles of dot indicator for paged content. PageIndicator draws one circle per page and
 * animates the selected dot toward the primary color and a larger size. PagerIndicator2 puts one
 * PagerIndicatorDot per pager page into a fixed-width LazyRow that users cannot scroll. A launched
 * effect moves that row through PagerCenterScrollCoroutine whenever the pager's current page or
 * page count changes.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.pelrafen.utils.ui.theme.Margin

/**
 * A count of zero draws an empty row. A selectedPage outside 0 until count highlights no dot.
 */
@Composable
fun PageIndicator(modifier: Modifier = Modifier, count: Int, selectedPage: Int) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(space = Margin.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The two animate calls sit inside the loop, so each animation state is tied to that dot's
        // position in the loop.
        repeat(count) { iteration ->

            val color = animateColorAsState(targetValue = if (selectedPage == iteration) {
                MaterialTheme.colorScheme.primary
            } else {
                Color.Gray
            })

            val size = animateDpAsState(targetValue = if (selectedPage == iteration) {
                Margin.m
            } else {
                Margin.ms
            })


            // Clipping comes before background, so the fill takes the circle shape. The size
            // follows the animated value, so the dot grows or shrinks smoothly instead of jumping.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(color.value)
                    .size(size.value)
            )
        }
    }
}

@Composable
fun PagerIndicator2(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    visibleCount: Int = 7,
    dotSize: Dp = Margin.l,
    shape: Shape = CircleShape,
    spacing: Dp = Margin.m,
    maxScaleDistance: Int = 4
) {
    val activeColor = MaterialTheme.colorScheme.primary
    // The inactive color is onBackground at 30% alpha.
    val inactiveColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f)
    val activeContentColor = contentColorFor(activeColor)
    // contentColorFor looks up the theme's matching content color. For the translucent inactive
    // color it can find no match and falls back to LocalContentColor.
    val inactiveContentColor = contentColorFor(inactiveColor)

    // This state is the only way the row moves, since user scrolling is turned off below.
    val listState = rememberLazyListState()

    // The width fits exactly visibleCount dots and the gaps between them. With the defaults that
    // is 7 dot widths plus 6 spacings. With fewer pages the width stays the same and the dots are
    // centered.
    val totalWidth = dotSize * visibleCount + spacing * (visibleCount - 1)
    // dotSize is converted to pixels with the current density before it is handed to the scroll
    // routine.
    val dotSizePx = with(LocalDensity.current) { dotSize.toPx() }

    // Keeps the current page's dot in view when the page or page count changes
    LaunchedEffect(pagerState.currentPage, pagerState.pageCount) {
        PagerCenterScrollCoroutine(listState, pagerState, dotSizePx)
    }

    // The content padding is vertical only, so the first and last dots sit flush with the computed
    // width.
    LazyRow(
        modifier = modifier.width(totalWidth),
        state = listState,
        contentPadding = PaddingValues(vertical = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
        userScrollEnabled = false,
        content = {
            items(count = pagerState.pageCount) { index ->
                PagerIndicatorDot(
                    index = index,
                    pagerState = pagerState,
                    maxScaleDistance = maxScaleDistance,
                    activeColor = activeColor,
                    inactiveColor = inactiveColor,
                    activeContentColor = activeContentColor,
                    inactiveContentColor = inactiveContentColor,
                    shape = shape,
                    dotSize = dotSize,
                    modifier = Modifier,
                )
            }
        }
    )

}
