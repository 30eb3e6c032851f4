/*
 * Composes one tag chip per entry of state.tags, in list order, with no laziness or keys.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.runtime.Composable

class DashboardsViewTagRow(private val state: DashboardsState, private val tagChip: @Composable (String) -> Unit) {
    @Composable
    operator fun invoke() {
        state.tags.forEach {
            tagChip(it)
        }
    }
}
