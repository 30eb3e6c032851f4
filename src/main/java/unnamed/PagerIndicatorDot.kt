/*
 * Draws one dot of a pager indicator inside a lazy list item. Each dot's size and colours follow
 * the pager's current page. Dots shrink with their distance from that page, and colours animate
 * between the selected and unselected pairs. The current page and its direct neighbours fade in
 * their one-based page number, but only when the pager has more than three pages.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

class PagerIndicatorDot(
    private val pagerState: PagerState,
    private val scaleRange: Int,
    private val selectedColor: Color,
    private val unselectedColor: Color,
    private val selectedContentColor: Color,
    private val unselectedContentColor: Color,
    private val shape: Shape,
    private val dotSize: Dp,
    private val modifier: Modifier,
) {

    @Composable
    fun LazyItemScope.PagerIndicatorItem(page: Int) {
        // The distance counts whole pages on either side. For example, current page 2 gives 3 for
        // page 5.
        val distance = kotlin.math.abs(pagerState.currentPage - page).toFloat()
        // With scaleRange 3, distance 0 gives 1, and distance 1 gives 2/3. Distance 4 gives -1/3,
        // which is clamped up to the floor 1/3, so far dots keep a minimum size.
        val scale = animateFloatAsState(
            targetValue = ((scaleRange - distance) / scaleRange).coerceIn(
                1f / scaleRange,
                1f
            )
        )
        val color by animateColorAsState(if (page == pagerState.currentPage) selectedColor else unselectedColor)
        val colorContent by animateColorAsState(if (page == pagerState.currentPage) selectedContentColor else unselectedContentColor)
        // graphicsLayer comes first, so the scale applies to the whole clipped dot, and the
        // caller's modifier is applied last. The scale State is read inside the layer block, so
        // its changes are applied at the layer.
        Box(
            modifier = Modifier
                .graphicsLayer { applyScale(scale, this) }
                .then(Modifier.clip(shape))
                .size(dotSize)
                .background(color, shape)
                .then(modifier),
            contentAlignment = Alignment.TopStart
        ) {

            // Distance 0 or 1 shows the number, so at most three dots are labelled at once.
            AnimatedVisibility(
                visible = distance <= 1 && pagerState.pageCount > 3,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(),
                exit = fadeOut()
            ) {

                Text(
                    text = (page + 1).toString(),
                    color = colorContent,
                    textAlign = TextAlign.Center,
                    fontSize = 10.sp
                )

            }

        }

    }

    companion object {

        /**
         * The same value goes to both axes, so each dot scales evenly.
         */
        private fun applyScale(scale: State<Float>, graphicsLayerScope: GraphicsLayerScope) {
            graphicsLayerScope.scaleX =
                scale.value
            graphicsLayerScope.scaleY =
                scale.value
        }

    }

}
