/*
 * Builds the body of a swipe-to-dismiss box. It reads the available width, places an anchor at 0
 * for the resting state and one at plus or minus that width for each allowed direction, and
 * attaches a horizontal swipeable gesture to a Box. The background row fills the box, while the
 * content row is shifted by the dismiss state's offset, so the background shows through as the
 * content slides. Thresholds are looked up per direction through dismissDirection, and the
 * resistance factors depend on which directions are allowed.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
fun swipeToDismissContent(
    directions: Set<DismissDirection>,
    dismissThresholds: (DismissDirection) -> ThresholdConfig,
    dismissState: DismissState,
    background: @Composable RowScope.() -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val width = constraints.maxWidth.toFloat()

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val defaultAnchors = mutableMapOf(0f to DismissValue.Default)

    if (directions.contains(DismissDirection.StartToEnd)) {
        // A width of 1080 puts DismissedToEnd at 1080 px, to the right in LTR; reverseDirection
        // flips the drag sense in RTL.
        defaultAnchors += width to DismissValue.DismissedToEnd
    }
    if (directions.contains(DismissDirection.EndToStart)) {
        defaultAnchors += -width to DismissValue.DismissedToStart
    }

    val thresholds = remember(dismissThresholds) {
        { from: DismissValue, to: DismissValue ->
            dismissThresholds(dismissDirection(from, to))
        }
    }
    // A direction that can't dismiss gets the higher resistance factor.
    val minFactor = if (directions.contains(DismissDirection.EndToStart)) 10f else 20f
    val maxFactor = if (directions.contains(DismissDirection.StartToEnd)) 10f else 20f

    val dismissGestureModifier = Modifier.swipeable(
        state = dismissState,
        anchors = defaultAnchors,
        orientation = Orientation.Horizontal,
        enabled = dismissState.currentValue == DismissValue.Default,
        reverseDirection = isRtl,
        thresholds = thresholds,
        resistance = ResistanceConfig(width, minFactor, maxFactor),
    )

    Box(dismissGestureModifier) {
        // Drawn first, so it sits beneath the content row.
        Row(
            modifier = Modifier.matchParentSize(),
            content = background,
        )

        // The offset is read inside the layout-phase lambda, so swipe movement does not recompose
        // this content.
        Row(
            modifier = Modifier.offset { IntOffset(dismissState.offset.value.roundToInt(), 0) },
            content = dismissContent,
        )
    }
}

// The side that a swipe between two anchors belongs to.
private fun dismissDirection(from: DismissValue, to: DismissValue): DismissDirection =
    if (from == DismissValue.DismissedToStart || to == DismissValue.DismissedToStart) {
        // Any swipe that touches DismissedToStart counts as EndToStart; all others, Default to
        // Default included, count as StartToEnd.
        DismissDirection.EndToStart
    } else {
        DismissDirection.StartToEnd
    }
