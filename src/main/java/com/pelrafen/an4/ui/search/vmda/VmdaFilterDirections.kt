/*
 * Connects the shared directions filter to the model. Selection is read from model.directions,
 * each toggle goes to setDirectionChecked, and reset calls clearDirections. The lambdas are
 * remembered against the model, so they are rebuilt only when the model instance changes.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.FilterCenterFocus
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterDirections
import com.pelrafen.an4.ui.utils.theme.Iconz

class VmdaFilterDirections(private val model: VmdaModel) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {

        // This filter is always enabled, and its reset only clears the directions without hiding
        // any query field.
        FilterDirections(
            image = Iconz.FilterCenterFocus,
            title = R.string.vmda_directions,
            isSelected = remember(model) {
                { direction ->
                    model.directions.contains(direction)
                }
            },
            onSelect = remember(model) {
                { direction, checked ->
                    model.setDirectionChecked(direction, checked)
                }
            },
            isEnabled = true,
            onReset = remember(model) {
                { model.clearDirections() }
            }
        )
    }
}
