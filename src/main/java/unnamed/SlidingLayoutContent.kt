/*
 * Lays out two panes inside a horizontally anchored-draggable box. The first pane narrows as the
 * drag offset grows, and the second pane, aligned to the end edge, widens with the offset. After
 * each layout the outer box writes its measured width into widthState, and both pane widths are
 * worked out from that width and draggableState.offset. When disabled, dragging is off, the first
 * pane fills the box and the second pane is not composed.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast

internal class SlidingLayoutContent(
    private val draggableState: AnchoredDraggableState<*>,
    private val enabled: Boolean,
    private val widthState: MutableFloatState,
    private val minOffset: Float,
    private val minWidth: Dp,
    private val density: Density,
    private val firstContent: @Composable BoxScope.() -> Unit,
    private val secondContent: @Composable BoxScope.() -> Unit,
) {

    @Composable
    fun BoxWithConstraintsScope.Content() {
        // With reverseDirection set, a drag toward the start edge raises the offset, which widens
        // the second pane.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates -> updateWidth(widthState, coordinates) }
                .anchoredDraggable(
                    state = draggableState,
                    reverseDirection = true,
                    orientation = Orientation.Horizontal,
                    enabled = enabled,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier =
                    Modifier.fillMaxHeight()
                        .then(
                            if (enabled) {
                                with(density) {
                                    val dragOffset = draggableState.offset
                                    val width = widthState.floatValue - dragOffset
                                    // The first pane is never narrower than widthState minus
                                    // minOffset. For example, a 1000 px box with offset 300 and
                                    // minOffset 200 gives 700 px, which is raised to 800 px.
                                    Modifier.width(
                                        width.coerceAtLeast(widthState.floatValue - minOffset).toDp()
                                    )
                                }
                            } else {
                                Modifier.fillMaxSize()
                            }
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                firstContent()
            }

            if (enabled) {
                Box(
                    modifier =
                        Modifier.fillMaxHeight()
                            .run {
                                val dragOffset = draggableState.offset
                                with(density) {
                                    // The second pane's width is the drag offset in dp, but at
                                    // least minWidth, so it still takes up room at offset 0.
                                    val coerced = dragOffset.toDp().coerceAtLeast(this@SlidingLayoutContent.minWidth)
                                    width(width = coerced)
                                }
                            }
                            .align(alignment = Alignment.CenterEnd),
                    contentAlignment = Alignment.TopStart,
                ) {
                    secondContent()
                }
            }
        }
    }

    private companion object {
        /**
         * Stores the laid-out width in pixels. The pane widths above read this value, so they
         * follow the last measured size of the box.
         */
        private fun updateWidth(state: MutableFloatState, coordinates: LayoutCoordinates) {
            state.floatValue = coordinates.size.width.toFloat()
        }
    }
}
