/*
 * Holds composable lambdas built once as object properties, so callers pass the same instances on
 * every recomposition instead of creating new ones. They are one icon and three text labels.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

object ComposableSingletonsDetectorsView {
    /**
     * A null content description marks the icon as decorative for accessibility services.
     */
    val filterIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Iconz.FilterAlt,
            contentDescription = null,
        )
    }
    /**
     * The RowScope receiver lets this fit row-based content slots, such as a Material3 button's.
     */
    val refreshText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.refresh))
    }
    val filtersText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.filters))
    }
    val applySettingsText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.apply_settings))
    }
}
