/*
 * Shows the hosts of one server as a grid of list items, each titled with a host name and
 * subtitled with that host's details or a no-connection message. The model comes from the app
 * component and is keyed by the navigation id. Its hosts state is observed as Compose state, so
 * each new value recomposes the grid. The column count is recalculated from the available width,
 * and an empty-state view is drawn over the grid when there are no host names.
 */
package com.pelrafen.an4.ui.server

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.rememberPhrase
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import kotlin.math.roundToInt

@Composable
fun HostsView(
    navId: Long,
) {
    // one model instance per navigation id, created through the app's DI component
    val model: ServerInfoModel = viewModel(
        key = navId.toString(),
        factory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always returns the component's ServerInfoModel,
            // so the cast holds only when the requested type is ServerInfoModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                App.component.serverInfoModel() as T
        }
    )
    // Until the LiveData emits, a default HostsState() is used, so the first frame shows whatever
    // that default holds.
    val state by model.hostsState.observeAsState(HostsState())

    Scaffold(
        topBar = hostsToolbar
    ) { paddings ->

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
        ) {
            val gridCellSize = Size.h3
            // The width divided by the cell size is a plain ratio that is rounded and clamped. For
            // example, a ratio of 3.6 gives 4 columns, 10 is clamped to 5, and 0.3 rounds to 0 and
            // is raised to 1.
            val spanCount = (maxWidth / gridCellSize).roundToInt().coerceIn(1, 5)

            // The same state is passed to the grid and to verticalScrollbar, so the scrollbar
            // follows the grid's scroll position.
            val gridState = rememberLazyGridState()

            LazyVerticalGrid(
                columns = GridCells.Fixed(spanCount),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Margin.spacing)
                    .verticalScrollbar(gridState, spanCount),
                state = gridState,
                contentPadding = PaddingValues(vertical = Margin.m),
                verticalArrangement = Arrangement.spacedBy(Margin.m),
                horizontalArrangement = Arrangement.spacedBy(Margin.m),
            ) {
                // Rows come from hostNames, not from hosts. A host whose nodeName is not in
                // hostNames is never shown, and if several hosts share a name, only the first is
                // used.
                items(state.hostNames) { name ->

                    val parameters = state.hosts.firstOrNull {
                        it.nodeName == name
                    }
                    // When no host matches the name, these values fall back to empty text and a
                    // zero timezone offset, but the subtitle below does not use them in that case.
                    val domainFriendlyName = parameters?.domainInfo?.domainFriendlyName ?: ""
                    val licenseStatus = parameters?.licenseStatus ?: ""
                    val platform = "${parameters?.platformInfo?.os} ${parameters?.platformInfo?.machine}"
                    val timeZone = StringUtils.formatTimezoneOffset(parameters?.timeZone ?: 0)
                    // The placeholders and values are paired by position, so both lists must keep
                    // the same order.
                    val info = parameters?.let {
                        rememberPhrase(
                            resId = R.string.host_parameters,
                            placeholders = listOf("license", "domain", "platform", "timezone"),
                            values = listOf(licenseStatus, domainFriendlyName, platform, timeZone),
                        )
                    } ?: stringResource(R.string.no_connection)

                    ListItemPro(
                        title = name,
                        subtitle = info,
                        leadingContent = {
                            Icon(
                                imageVector = Iconz.Monitor,
                                contentDescription = null,
                            )
                        },
                        onClick = {},
                    )
                }
            }

            // This view is drawn inside the same box as the grid, on top of it, and only while
            // there are no host names.
            if (state.hostNames.isEmpty()) {
                EmptyView(
                    modifier = Modifier.wrapContentSize(),
                    vector = Iconz.Monitor,
                    message = stringResource(R.string.no_hosts_yet),
                )
            }
        }
    }
}
