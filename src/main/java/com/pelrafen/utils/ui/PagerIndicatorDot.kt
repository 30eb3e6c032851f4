package com.pelrafen.utils.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.min

/** The scale of the dots [maxScaleDistance] or more pages away from the current one. */
private const val FAR_DOT_SCALE = 0.5f

/**
 * Scale of the dot of page [index] while the pager stands at [currentPage] moved by [pageOffset]
 * (a fraction of a page): 1 on the current page, shrinking evenly to [FAR_DOT_SCALE] at
 * [maxScaleDistance] pages away and beyond.
 */
internal fun pagerDotScale(index: Int, currentPage: Int, pageOffset: Float, maxScaleDistance: Int): Float {
    if (maxScaleDistance <= 0) return 1f
    val distance = min(abs(index - (currentPage + pageOffset)), maxScaleDistance.toFloat())
    return 1f - (1f - FAR_DOT_SCALE) * distance / maxScaleDistance
}

/**
 * One dot of PagerIndicator2: the page number in a dot of [dotSize], in the active colours on the
 * current page and the inactive ones elsewhere, smaller the farther it is from the current page.
 */
@Composable
internal fun PagerIndicatorDot(
    index: Int,
    pagerState: PagerState,
    maxScaleDistance: Int,
    activeColor: Color,
    inactiveColor: Color,
    activeContentColor: Color,
    inactiveContentColor: Color,
    shape: Shape,
    dotSize: Dp,
    modifier: Modifier = Modifier,
) {
    val active = pagerState.currentPage == index
    val scale = pagerDotScale(index, pagerState.currentPage, pagerState.currentPageOffsetFraction, maxScaleDistance)
    // The number takes half the dot's height, so it stays inside the dot.
    val fontSize = with(LocalDensity.current) { (dotSize / 2).toSp() }
    Box(
        modifier = modifier
            .size(dotSize)
            .scale(scale)
            .clip(shape)
            .background(if (active) activeColor else inactiveColor),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = (index + 1).toString(),
            color = if (active) activeContentColor else inactiveContentColor,
            fontSize = fontSize,
            maxLines = 1,
        )
    }
}

/**
 * Scrolls the indicator row so that the dot of the pager's current page sits in the middle of the
 * row (or as near as the row's ends allow).
 */
internal suspend fun PagerCenterScrollCoroutine(listState: LazyListState, pagerState: PagerState, dotSizePx: Float) {
    val viewport = listState.layoutInfo.viewportSize.width
    val toCenter = ((viewport - dotSizePx) / 2).toInt()
    listState.animateScrollToItem(index = pagerState.currentPage, scrollOffset = -toCenter)
}
