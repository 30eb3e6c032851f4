/*
 * Shows the localized login label as row-scoped text, used as the content of the dashboards login
 * button.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

@Composable
fun RowScope.DashboardsViewLoginText() {
    Text(text = stringResource(id = R.string.login))

}
