/*
 * Holds one row-scoped composable lambda that shows the localized review string, ready for a
 * RowScope.() -> Unit content slot.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val eventViewsReview: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.review)
    )
}
