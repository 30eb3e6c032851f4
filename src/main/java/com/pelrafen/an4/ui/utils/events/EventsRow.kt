/*
 * Shows events as a single horizontal row of tiles and asks the caller for more when the user
 * scrolls near the end. EventsRow keeps the grid's scroll state and reads the last visible index
 * from it. An effect keyed on that index and on the loading state decides when to call onLoadMore.
 * populateGrid fills the grid with one tile per event, followed by an optional progress or error
 * cell chosen from the loading state.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun EventsRow(
    modifier: Modifier = Modifier,
    events: List<BaseEvent>,
    loading: Loading? = Loading.Idle,
    appearance: Appearance,
    canPaginate: Boolean = false,
    onLoadMore: () -> Unit = { },
    onAction: (Action, BaseEvent) -> Boolean = { _, _ -> false }
) {
    val state = rememberLazyGridState()
    // Reading layoutInfo during composition makes scrolling recompose, which hands the pagination
    // effect a new key; it is 0 before anything is laid out.
    val index = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    val verticalArrangementSize = remember { mutableStateOf(0.dp) }

    LaunchedEffect(appearance) {
        verticalArrangementSize.value = when (appearance) {
            Appearance.TABLE -> 0.dp
            Appearance.FEED -> Size.S
            else -> Margin.M
        }
    }

    // Request the next page once the second-to-last item becomes visible
    LaunchedEffect(loading, index) {
        // Worked example: with 10 grid items (the trailing progress or error cell counts too), the
        // threshold is 8, so the call fires once the last visible index reaches 8. With 2 or fewer
        // items the threshold is below 1, so it never fires. Requiring Success keeps it from
        // firing while a page is in progress or has failed.
        if (
            canPaginate
            && (state.layoutInfo.totalItemsCount - 2) in 1..index
            && loading is Loading.Success
        ) {
            onLoadMore()
        }
    }

    // The fixed height comes first in the modifier chain, so it takes precedence over any height
    // set in the caller's modifier.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(1),
        modifier = Modifier.height(Size.Lx - Margin.M).then(modifier),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(Margin.M)
    ) {
        populateGrid(events, loading, onAction)
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun LazyGridScope.populateGrid(
    events: List<BaseEvent>,
    loading: Loading?,
    onAction: (Action, BaseEvent) -> Boolean
) {
    // Every tile uses Appearance.TILE regardless of the appearance argument, and
    // animateItemPlacement animates tiles as the list changes.
    items(events.size) { index ->
        EventItemView(
            Modifier.animateItemPlacement(),
            events[index],
            Appearance.TILE,
            underCamera = true,
            onAction = onAction
        )
    }
    // With no events, no trailing cell is added for any loading state.
    if (events.isNotEmpty()) {
        when (loading) {
            is Loading.Progress -> {
                // Only determinate progress adds a trailing cell; indeterminate progress adds
                // nothing.
                if (!loading.isInteterminate) {
                    item {
                        ProgressEvent(modifier = Modifier)
                    }
                }
            }

            is Loading.Error -> {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Margin.S)
                            .animateItemPlacement(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.spacedBy(Margin.M),
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                imageVector = Iconz.Warning,
                                contentDescription = "error"
                            )
                            // A blank error message falls back to the network_error string
                            // resource.
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = loading.message.ifEmpty { stringResource(id = R.string.network_error) }
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
