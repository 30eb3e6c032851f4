/*
 * Renders the tag at a given index with the supplied chip composable, as a lazy list item body.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DashboardsViewTagItemContent(private val items: List<String>, private val tagChip: @Composable (String) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        tagChip(items[index])
    }
}
