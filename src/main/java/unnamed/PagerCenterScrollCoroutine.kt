package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls [listState] to the current page of [pagerState] with [animateScrollToItem], centering it in the container.
 *  @param listState [LazyListState] of the list to scroll
 *  @param pagerState [PagerState] state of pager
 *  @param containerWidth [Float] container width on which pager will be scrolled to center
 */
internal suspend fun pagerCenterScrollCoroutine(
    listState: LazyListState,
    pagerState: PagerState,
    containerWidth: Float
) {
    // The offset is half the container width minus half the viewport width; a 1000 container and
    // 800 viewport give 100.
    listState.animateScrollToItem(
        pagerState.currentPage,
        ((containerWidth / 2) - listState.layoutInfo.viewportSize.width / 2).toInt()
    )
}
