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
        // Nothing is shown as selected when objectProperties or its color is null; clearing sends
        // null to the model rather than a color.
        FilterColors(
            icon = Iconz.Palette,
            title = R.string.vmda_color,
            selected = requestState.objectProperties?.color,
            onSelect = { model.setColor(it) },
            onClear = { model.setColor(null) },
            hasClearButton = true
        )
    }
}
