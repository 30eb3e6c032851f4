/*
 * Lays out a vertically draggable panel whose content shrinks as the drag offset grows. A tinted
 * strip and a fading overlay fill the space this frees at the bottom. The outer Box writes its own
 * full pixel height into heightState on every placement. That height then drives both the
 * content's height limit and the overlay's fade. Pixel values are turned into Dp with the given
 * density.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class VerticalSlidingLayoutContent(
    val dragState: AnchoredDraggableState<*>,
    val isOpen: Boolean,
    val heightState: MutableFloatState,
    val collapsedHeight: Float,
    val minHeight: Float,
    val density: Density,
    val content: @Composable BoxScope.() -> Unit,
    val anchorOffset: Float,
    val overlay: @Composable BoxScope.() -> Unit,
)

/**
 * The drag is vertical and only enabled while open. The remembered positioning callback keeps
 * the heightState from the first composition.
 */
internal val VerticalSlidingLayoutContent.renderContent: @Composable BoxWithConstraintsScope.() -> Unit get() = {
        val heightState = this@renderContent.heightState
        val isOpen = this@renderContent.isOpen
        val collapsedHeight = this@renderContent.collapsedHeight
        val density = this@renderContent.density

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned(
                    remember {
                        { coordinates: LayoutCoordinates ->
                            updateHeight(heightState, coordinates)
                        }
                    }
                )
                .anchoredDraggable(
                    state = this@renderContent.dragState,
                    orientation = Orientation.Vertical,
                    enabled = isOpen
                ),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (isOpen) {
                            // The content gets the full height minus the drag offset, but never
                            // less than the full height minus collapsedHeight. For example, height
                            // 1000, offset 300 and collapsedHeight 200 give max(700, 800) = 800
                            // px.
                            Modifier.height(
                                height = (heightState.floatValue - this@renderContent.dragState.offset)
                                    .coerceAtLeast(heightState.floatValue - collapsedHeight)
                                    .toDp(density),
                            )
                        } else {
                            // When closed, the content fills the whole area and the drag offset is
                            // ignored.
                            Modifier.fillMaxSize()
                        }
                    )
            ) {
                // The content runs in the inner Box's scope, so its alignment is relative to the
                // shrunken area.
                this@renderContent.content(this)
            }
            if (isOpen) {
                // The strip's height follows the offset converted to Dp, with minHeight as a floor
                // in dp. So minHeight is in dp, while collapsedHeight above is in pixels. For
                // example, 60 px at density 2 gives 30 dp, which is raised to a minHeight of 48.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            height = this@renderContent.dragState.offset
                                .toDp(density)
                                .value
                                .coerceAtLeast(this@renderContent.minHeight)
                                .dp
                        )
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.3f))
                        .align(Alignment.BottomCenter)
                ) {
                    // Overlay fades in once the drag moves past the anchor offset
                    val relativeAlpha = rememberUpdatedState(
                        newValue = ((this@renderContent.dragState.offset
                                - this@renderContent.anchorOffset
                                ) / (heightState.floatValue / 2 - this@renderContent.anchorOffset) / 0.1f)
                            .coerceIn(0f, 1f)
                    ).value

                    // With height 1000 and anchorOffset 100, an offset of 130 gives 30 / 400 / 0.1
                    // = 0.75. Full opacity is reached at 140. Below the 0.01 cutoff, the overlay
                    // is not composed at all.
                    if (relativeAlpha > 0.01f) {
                        Box(
                            modifier = Modifier.alpha(relativeAlpha),
                            content = { this@renderContent.overlay(this) }
                        )
                    }
                }
            }
        }
    }

/**
 * Stores the measured height in pixels. Any composable that reads heightState recomposes with it,
 * which is what lets the height limit and the fade follow the panel's actual size.
 */
private fun updateHeight(
    heightState: MutableFloatState,
    coordinates: LayoutCoordinates
) {
    heightState.floatValue = coordinates.size.height.toFloat()
}

/**
 * Treats the receiver as pixels and returns the Dp value at the given density.
 */
private fun Float.toDp(density: Density): Dp = with(density) { this@toDp.toDp() }
