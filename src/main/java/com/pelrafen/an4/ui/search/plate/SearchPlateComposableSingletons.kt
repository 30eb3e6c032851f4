/*
 * Holds shared composable lambdas for the plate search screen: a white filter icon with no content
 * description, and a search text label for a row.
 */
package com.pelrafen.an4.ui.search.plate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

object SearchPlateComposableSingletons {
    @JvmField
    var filterIcon: @Composable () -> Unit = {
        Icon(Iconz.FilterAlt, null, tint = Color.White)
    }

    @JvmField
    var searchLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.search))
    }
}
