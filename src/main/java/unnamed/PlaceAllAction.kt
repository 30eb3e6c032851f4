/*
 * Placement callback that places every collected placeable, in list order, at offset (0, 0),
 * stacking them all at the layout's origin.
 */
package unnamed

import androidx.compose.ui.layout.Placeable
import java.util.ArrayList

internal class PlaceAllAction(val placeables: ArrayList<Placeable>) :
    (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        val size = placeables.size
        for (i in 0..<size) {
            with(placementScope) {
                placeables[i].place(0, 0)
            }
        }
    }
}
