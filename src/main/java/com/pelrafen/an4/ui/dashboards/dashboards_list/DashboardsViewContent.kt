/*
 * Shows the dashboards list inside a pull-to-refresh container, padded by the insets it is invoked
 * with. The class is itself a composable function value: it holds the screen state, model, chosen
 * tags and search text, and passes all but the model to DashboardsPullToRefreshContent, which it
 * builds and invokes at once with the box scope.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.Loading

internal class DashboardsViewContent(
    private val state: DashboardsState,
    private val model: DashboardsModel,
    private val tagsChosen: SnapshotStateList<String>,
    private val searchDelegate: MutableState<String>
) : @Composable (PaddingValues) -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // The spinner is bound to state.loading being Loading.Progress, so after model.refresh()
        // it stays visible until that state changes.
        PullToRefreshBox(
            isRefreshing = state.loading is Loading.Progress,
            onRefresh = { model.refresh() },
            modifier = Modifier.padding(paddingValues),
            content = {
                DashboardsPullToRefreshContent(
                    state = state,
                    tagsChosen = tagsChosen,
                    searchDelegate = searchDelegate
                )(this)
            }
        )
    }
}
