/*
 * Places a Material3 text field's measured parts during the placement phase: with a label it calls
 * placeWithLabel, otherwise placeWithoutLabel with the measured padding values. Both calls get the
 * same size, the nullable slot placeables, the single-line flag and the density; the label branch
 * also passes the top padding and the animation progress.
 */
package unnamed

import androidx.compose.material3.placeWithLabel
import androidx.compose.material3.placeWithoutLabel
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

class TextFieldLayoutPlacer(
        val label: Placeable?,
        val width: Int,
        val height: Int,
        val leading: Placeable?,
        val trailing: Placeable?,
        val prefix: Placeable?,
        val suffix: Placeable?,
        val textField: Placeable?,
        val placeholder: Placeable?,
        val supporting: Placeable?,
        val container: Placeable?,
        val measurements: TextFieldMeasurements,
        val topPadding: Int,
        val measureScope: MeasureScope,
    ) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // label is a val, so it is smart-cast to non-null inside this branch.
        if(label != null) {
            // The argument after topPadding is the label height plus the top padding; for example,
            // a 16 px label with 8 px of padding gives 24.
            placementScope.placeWithLabel(
                width,
                height,
                leading,
                label,
                trailing,
                prefix,
                suffix,
                textField,
                placeholder,
                supporting,
                container,
                measurements.singleLine,
                topPadding,
                label.height + topPadding,
                measurements.animationProgress,
                measureScope.density
            )
        } else {
            placementScope.placeWithoutLabel(
                width,
                height,
                leading,
                trailing,
                prefix,
                suffix,
                textField,
                placeholder,
                supporting,
                container,
                measurements.singleLine,
                measureScope.density,
                measurements.paddingValues
            )
        }
    }
}
