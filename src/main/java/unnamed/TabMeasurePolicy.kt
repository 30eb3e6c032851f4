/*
 * Measures a tab's text and icon children, found by layout id, and lays them out in a box as wide
 * as the wider child, with a height rule that depends on the variant. Placement is handed to
 * TabContentPlacement or MaterialTabContentPlacement, together with the measured children, the
 * chosen size and the text's first and last baselines.
 */
package unnamed

import androidx.compose.material3.TabKt
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

/**
 * textSlot and iconSlot are only checked for null; each non-null one requires a child with the
 * layout id "text" or "icon".
 */
class TabMeasurePolicy(
    val textSlot: Function2<*, *, *>?,
    val iconSlot: Function2<*, *, *>?,
    val variant: Int
) : MeasurePolicy {

    // Variant 0 uses the Material 3 tab dimensions, any other the Material ones
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult = when (variant) {
        0 -> {
            val placeable = if (textSlot != null) {
                // first throws if no child has that id. Dropping minHeight lets the text keep its
                // own height instead of being stretched.
                measurables.first { it.layoutId == "text" }
                    .measure(constraints.copy(minHeight = 0))
            } else {
                null
            }
            val iconPlaceable = if (iconSlot != null) {
                measurables.first { it.layoutId == "icon" }
                    .measure(constraints)
            } else {
                null
            }
            // Width is that of the wider child: text 120 px and icon 24 px give 120, and no
            // children give 0.
            val tabWidth = maxOf(
                placeable?.width ?: 0,
                iconPlaceable?.width ?: 0
            )
            // Height is the larger of two values. One is a fixed minimum: TabKt.b with both
            // children, TabKt.a otherwise. The other is the stacked content, for example icon 24
            // px plus text 20 px plus TabKt.f in pixels, which wins only if it exceeds that
            // minimum.
            val tabHeight = maxOf(
                (if (iconPlaceable != null && placeable != null) roundToPx(TabKt.b) else roundToPx(TabKt.a)),
                ((iconPlaceable?.height ?: 0) + (placeable?.height ?: 0) + roundToPx(TabKt.f))
            )
            // Both baselines are null when there is no text child.
            val firstBaseline = placeable?.get(FirstBaseline)
            val lastBaseline = placeable?.get(LastBaseline)
            layout(tabWidth, tabHeight, placementBlock = TabContentPlacement(placeable, iconPlaceable, this, tabWidth, tabHeight, firstBaseline, lastBaseline))
        }
        else -> {
            val placeable2 = if (textSlot != null) {
                measurables.first { it.layoutId == "text" }
                    .measure(constraints.copy(minHeight = 0))
            } else {
                null
            }
            val iconPlaceable2 = if (iconSlot != null) {
                measurables.first { it.layoutId == "icon" }
                    .measure(constraints)
            } else {
                null
            }
            val tabWidth2 = maxOf(
                placeable2?.width ?: 0,
                iconPlaceable2?.width ?: 0
            )
            // Height is just the fixed dimension: TabKt.b with both children, TabKt.a with one or
            // none. Child heights are not considered.
            val tabHeight2 = roundToPx(
                if (placeable2 == null || iconPlaceable2 == null) {
                    androidx.compose.material.TabKt.a
                } else {
                    androidx.compose.material.TabKt.b
                }
            )
            val firstBaseline2 = placeable2?.get(FirstBaseline)
            val lastBaseline2 = placeable2?.get(LastBaseline)
            layout(tabWidth2, tabHeight2, placementBlock = MaterialTabContentPlacement(placeable2, iconPlaceable2, this, tabWidth2, tabHeight2, firstBaseline2, lastBaseline2))
        }
    }
}
