/*
 * Holds the placeables measured for an outlined text field, together with the measure results and
 * scope. Placement can then run later as a PlacementScope lambda that hands all of them to place.
 */
package unnamed

import androidx.compose.material3.place
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

internal class OutlinedTextFieldPlacer(
    private val width: Int,
    private val height: Int,
    private val textPlaceable: Placeable,
    private val labelPlaceable: Placeable?,
    private val placeholderPlaceable: Placeable?,
    private val leadingPlaceable: Placeable?,
    private val trailingPlaceable: Placeable?,
    private val prefixPlaceable: Placeable?,
    private val suffixPlaceable: Placeable?,
    private val supportingPlaceable: Placeable?,
    private val containerPlaceable: Placeable,
    private val measureResult: OutlinedTextFieldMeasures,
    private val measureScope: MeasureScope,

    ) : (Placeable.PlacementScope) -> Unit {
    /**
     * Animation progress, the single-line flag and padding come from measureResult. Density and
     * layout direction are read from measureScope when placement runs, not when this object is
     * built.
     */
    override fun invoke(p1: Placeable.PlacementScope) = place(
        p1,
        width,
        height,
        textPlaceable,
        labelPlaceable,
        placeholderPlaceable,
        leadingPlaceable,
        trailingPlaceable,
        prefixPlaceable,
        suffixPlaceable,
        supportingPlaceable,
        containerPlaceable,
        measureResult.animationProgress,
        measureResult.singleLine,
        measureScope.density,
        measureScope.layoutDirection,
        measureResult.paddingValues
    )

}
