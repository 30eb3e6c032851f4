/*
 * Shows the dashboard tags as a wrapping flow of every chip when expanded, or as a single
 * horizontally scrolling lazy row when collapsed. Both paths draw chips through the same tagChip
 * composable. The lazy path builds its items by index, using the item-content and content-type
 * helpers.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

import com.pelrafen.utils.ui.theme.Margin
import com.google.accompanist.flowlayout.FlowRow

class DashboardsViewTagsContent(
    private val state: DashboardsState,
    private val tagChip: @Composable (String) -> Unit
) {

    @Composable
    operator fun AnimatedContentScope.invoke(isExpanded: Boolean) {
        if (isExpanded) {
            FlowRow(
                mainAxisSpacing = Margin.M,
                crossAxisSpacing = Margin.S,
                content = { DashboardsViewTagRow(state, tagChip)() }
            )
        } else {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(Margin.M),
                content = { tagItems() }
            )
        }
    }

    /**
     * Reads state.tags once, so the item count, the content-type lookup and the item bodies all
     * index the same list.
     */
    private fun LazyListScope.tagItems() {
        val tags = state.tags
        val itemContent = DashboardsViewTagItemContent(tags, tagChip)
        // No keys; every tag item uses the default (null) content type
        items(
            tags.size,
            null,
            DashboardsViewTagContentType({ null }, tags)
        ) { index ->
            with(itemContent) { invoke(index) }
        }
    }
}
