/*
 * Provides two lazy grid section headers, each a DividerWithText showing a string resource. Their
 * LazyGridItemScope receiver lets them be passed straight in as grid item content.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.DividerWithText

internal object ComposableSingletonsMulticamTiles {
    internal val visibleOnMapHeader: @Composable LazyGridItemScope.() -> Unit = {
        DividerWithText(
            textRes = R.string.visible_on_map
        )
    }
    internal val othersHeader: @Composable LazyGridItemScope.() -> Unit = {
        DividerWithText(
            textRes = R.string.others
        )
    }
}
