/*
 * Draws the search icon for the dashboards list with no content description, tinted with the
 * theme's onSurface colour.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
fun DashboardsViewIcon() {
    Icon(
        imageVector = Iconz.Search,
        null,
        tint = MaterialTheme.colorScheme.onSurface
    )

}
