/*
 * Animates a lazy layout so that the item at index ends up scrollOffset pixels past the spot
 * calculateDistanceTo aims for. Far off-screen targets, three or more items from the first visible
 * one, get a snap close to the target first, so the animation covers a short distance. The
 * animation then runs from 0 to the remaining distance.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateScrollScope
import kotlin.math.abs

internal suspend fun ScrollScope.scrollToItemAnimation(
    scrollScope: LazyLayoutAnimateScrollScope,
    index: Int,
    scrollOffset: Float,
    animationSpec: AnimationSpec<Float>,
    updateScrollTo: ScrollScope.(Int) -> Unit
) {
    updateScrollTo(index)
    val forward = index > scrollScope.firstVisibleItemIndex
    // This is the count of visible items, not an index: first 10 and last 14 give 5.
    val lastVisibleItem =
        (scrollScope.lastVisibleItemIndex - scrollScope.firstVisibleItemIndex + 1)
    if (forward && index > scrollScope.lastVisibleItemIndex || !forward && index < scrollScope.firstVisibleItemIndex) {
        if (abs(index - scrollScope.firstVisibleItemIndex) >= 3) {
            // With first 10 and count 5, a forward jump to index 40 snaps to 35. A backward jump
            // to index 2 from first 20 snaps to 7.
            val estimatedFirstItemIndex = if (forward) {
                (index - lastVisibleItem).coerceAtLeast(scrollScope.firstVisibleItemIndex)
            } else {
                (lastVisibleItem + index).coerceAtMost(scrollScope.firstVisibleItemIndex)
            }
            with(scrollScope) {
                this@scrollToItemAnimation.snapToItem(estimatedFirstItemIndex, 0)
            }
        }
    }
    val targetDiff = scrollScope.calculateDistanceTo(index) + scrollOffset
    var scrolledDiff = 0f
    // Each frame scrolls only by the change since the last consumed amount, so any distance
    // scrollBy did not consume is retried on the next frame.
    val collector: (Float, Float) -> Unit = { value, _ ->
        val delta = value - scrolledDiff
        scrolledDiff += scrollBy(delta)
    }
    animate(
        initialValue = 0f,
        targetValue = targetDiff,
        animationSpec = animationSpec,
        block = collector
    )
}
