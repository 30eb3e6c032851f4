/*
 * Places every measured child at x 0 and the y offset stored at the same index, so offsets [0, 40]
 * put the second child 40 pixels down.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class PlaceableListPlacer(
    @JvmField val placeables: ArrayList<Placeable>,
    @JvmField val yOffsets: Array<Int?>
) : Lambda<Unit>(1), Function1<PlacementScope, Unit> {
    override fun invoke(scope: PlacementScope) {
        for (i in 0..<placeables.size) {
            with(scope) { placeables[i].placeRelative(0, yOffsets[i]!!) }
        }
    }
}
