package unnamed

import androidx.compose.animation.ContentTransform
import androidx.compose.ui.layout.Placeable

/** Places [placeable] at the origin with the target content's z-index of [contentTransform]. */
class PlacementZIndexAction(
    val placeable: Placeable,
    val contentTransform: ContentTransform,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The position is always (0, 0); only the z-index comes from the transform.
        with(scope) { placeable.place(x = 0, y = 0, zIndex = contentTransform.targetContentZIndex) }
    }
}
