/*
 * Places a text field's content during layout: it first refreshes the node's scroll state from the
 * measured height, selection and layout direction, then places the content at a vertical offset
 * read from the node.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

class TextFieldPlacementLambda(
    val node: TextFieldCoreModifierNode,
    val context: MeasureScope,
    val maxHeight: Int,
    val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val value = placeable.height;
        val selection = node.B.visualText.selection;
        val layoutDirection = context.layoutDirection;
        // Runs before the offset is read, so placement uses state derived from this measurement.
        node.updateScrollState(context, maxHeight, value, selection, layoutDirection);
        val scrollOffset = -node.F.value;
        with(scope) { placeable.placeRelative(0, scrollOffset) };
    }
}
