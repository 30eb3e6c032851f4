/*
 * Places four measured children at fixed offsets, each with its own x and y, in argument order.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class PlaceablesPlacer(
    @JvmField val placeable1: Placeable,
    @JvmField val x1: Int,
    @JvmField val y1: Int,
    @JvmField val placeable2: Placeable,
    @JvmField val x2: Int,
    @JvmField val y2: Int,
    @JvmField val placeable3: Placeable,
    @JvmField val x3: Int,
    @JvmField val y3: Int,
    @JvmField val placeable4: Placeable,
    @JvmField val x4: Int,
    @JvmField val y4: Int
) : Lambda<Unit>(1), Function1<PlacementScope, Unit> {
    override fun invoke(scope: PlacementScope) {
        with(scope) {
            // placeRelative mirrors x in right-to-left layouts, and children placed later draw
            // above earlier ones at equal z-index.
            placeable1.placeRelative(x1, y1)
            placeable2.placeRelative(x2, y2)
            placeable3.placeRelative(x3, y3)
            placeable4.placeRelative(x4, y4)
        }
    }
}
