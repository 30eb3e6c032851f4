/*
 * Shows the request's current object color, which may be null, in a color filter row with a reset
 * button. A picked color goes to model.setColor and a reset passes null.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterColors
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

internal class VmdaFilterRowsColorContent(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel,
) {

    @Composable
    operator fun invoke(animatedVisibility: AnimatedVisibilityScope) {
        // The shown value is read from requestState, so the row reflects what the request holds
        // rather than the last pick.
        FilterColors(
            image = Iconz.Palette,
            titleId = R.string.vmda_color,
            currentValue = requestState.objectProperties?.color,
            onSubmit = { model.setColor(it) },
            onReset = { model.setColor(null) },
            withResetButton = true
        )
    }
}
