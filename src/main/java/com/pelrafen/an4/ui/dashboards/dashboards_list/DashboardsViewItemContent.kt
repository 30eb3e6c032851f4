/*
 * Builds the lazy-list item lambda, which maps an index to its dashboard through get and renders
 * it with ListItemDashboard.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pelrafen.model.cloud.dashboards.Dashboard

internal fun List<Dashboard>.itemContent(): (@Composable
LazyItemScope.(index: Int) -> Unit) = { index ->
    val dashboard = get(index)
    ListItemDashboard(dashboard)
}
