/*
 * Shows alerts in a lazily scrolling list split into active and closed sections, each of which can
 * be collapsed through its sticky header. The composable keeps a map from "holds closed alerts" to
 * "is expanded". Whenever the alerts, that map, the appearance or the column count change, it
 * rebuilds a flat list of header, single and row entries through buildAlertsList. Each entry kind
 * is then drawn differently. A progress indicator or an empty view sits on top when loading or
 * when nothing was built. Item actions go to the caller along with the alert they came from.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemView
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.ui.utils.events.StickyHeaderView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin

@Composable
fun AlertsListExpandable(
    items: List<Alert>,
    isLoading: Boolean,
    appearance: Appearance,
    columns: Int,
    cropImage: Boolean = false,
    onAction: (action: Action, item: Alert) -> Boolean
) {
    val alertsActive = stringResource(R.string.alerts_active)
    val alertsClosed = stringResource(R.string.alerts_closed)
    // Keyed by whether a section holds closed alerts; every read treats a missing key as expanded,
    // so sections start open until toggled.
    val expandedStates = remember { mutableStateMapOf<Boolean, Boolean>() }
    var listItems by remember { mutableStateOf<List<ListItem<Alert?>>>(listOf()) }
    // Lists of hashes serve as effect keys, so a change in any alert's content or in any expand
    // toggle restarts the effect and rebuilds listItems.
    val itemsHash = items.map { it.hashCode() }
    val expandedStatesHash = expandedStates.entries.map { it.hashCode() }
    // listItems starts empty and is filled only when this effect runs, so the empty view can
    // appear before the first build completes.
    LaunchedEffect(itemsHash, expandedStatesHash, appearance, columns) {
        listItems = buildAlertsList(items, expandedStates, appearance, columns, alertsActive, alertsClosed)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val sidesPadding = Margin.m
        val verticalPadding = 0.dp
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = sidesPadding, vertical = verticalPadding)
                .verticalScrollbar(listState),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(
                when (appearance) {
                    // Table rows sit 1dp apart, feed items get the larger lx gap, and any other
                    // appearance uses the standard m margin.
                    Appearance.TABLE -> 1.dp
                    Appearance.FEED -> Margin.lx
                    else -> Margin.m
                }
            )
        ) {
            // index counts every flat entry, headers included, so it is not the position of the
            // alert among alerts.
            listItems.forEachIndexed { index, aItem ->
                when (aItem) {
                    is ListItem.Header -> {
                        // Keys come from the header text, so an active header whose count changes,
                        // for example from "(4)" to "(5)", gets a new key.
                        stickyHeader(key = "stickyHeader${aItem.name}") {
                            StickyHeaderView(aItem.name)
                        }
                    }
                    is ListItem.HeaderCollapsible -> {
                        stickyHeader(key = "stickyHeader${aItem.name}") {
                            StickyHeaderViewCollapsible(
                                name = aItem.name,
                                checked = expandedStates[aItem.state.isClosed()] ?: true,
                                onCheckedChange = {
                                    expandedStates[aItem.state.isClosed()] = it
                                })
                        }
                    }
                    is ListItem.Single -> {
                        // A Single entry with a null alert adds nothing to the list.
                        val alert = aItem.item ?: return@forEachIndexed
                        item {
                            // showTimeOnly alternates with the flat index, so whether an item
                            // shows only its time depends on the headers above it as well.
                            EventItemView(
                                event = alert,
                                appearance = appearance,
                                onAction = { action, _ ->
                                    onAction(action, alert)
                                },
                                showTimeOnly = index % 2 == 0,
                                cropImage = cropImage
                            )
                        }
                    }
                    is ListItem.Row -> {
                        item {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(Margin.m),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Every cell, padding included, gets weight 1, so a short last row
                                // keeps its alerts at the same width as in full rows; null cells
                                // draw an empty Box.
                                aItem.items.forEach { item ->
                                    Box(
                                        modifier = Modifier
                                            .weight(1f),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        item?.let { alert ->
                                            EventItemView(
                                                event = alert,
                                                appearance = appearance,
                                                onAction = { action, _ ->
                                                    onAction(action, alert)
                                                },
                                                cropImage = cropImage
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        when {
            // Loading takes precedence, so the empty view shows only when not loading and nothing
            // was built.
            isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            listItems.isEmpty() -> {
                EmptyView(
                    vector = Iconz.NotificationImportant,
                    message = stringResource(R.string.no_alerts_available)
                )
            }
        }
    }
}

/**
 * Groups alerts into active and closed sections; collapsed sections contribute only their header.
 */
fun buildAlertsList(
    items: List<Alert>,
    expandedStates: SnapshotStateMap<Boolean, Boolean>,
    appearance: Appearance,
    columns: Int,
    alerts_active: String,
    alerts_closed: String
): List<ListItem<Alert?>> {
    // Only TILE lays alerts out in rows; other appearances use one alert per entry.
    val columns = if (appearance == Appearance.TILE) columns else 1
    val a = mutableListOf<ListItem<Alert?>>()
    // Sorting the Boolean keys puts false before true, so the active section always comes before
    // the closed one.
    val groupBy = items.groupBy {
        it.state().state.isClosed()
    }.toSortedMap()
    groupBy.forEach {
        val closed = it.key
        val list = it.value
        // Headers are added when both active and closed alerts are present. A single group is
        // listed with no header unless it is collapsed.
        if (groupBy.size > 1 || expandedStates[closed] == false) {
            if (!closed) {
                // The state given here is what the header's toggle later turns back into a map key
                // through isClosed().
                a.add(
                    ListItem.HeaderCollapsible(
                        name = if (list.size > 3) "$alerts_active (${list.size})" else alerts_active,
                        state = State.reaction
                    )
                )
            } else {
                a.add(ListItem.HeaderCollapsible(name = alerts_closed, state = State.closed))
            }
        }
        // A collapsed section adds only its header; with no stored value the section counts as
        // expanded.
        if (expandedStates[closed] ?: true) {
            if (appearance == Appearance.TILE) {
                // Both sorts are stable, so the second orders by priority, highest ordinal first,
                // and alerts of equal priority keep the newest-first order of the first sort.
                list.sortedBy { event -> -event.time() }
                    .sortedBy { event -> -event.state().priority.ordinal }
                    .chunked(columns)
                    .forEach { chunkedList ->
                        if (chunkedList.size == columns) {
                            a.add(ListItem.Row(chunkedList))
                        } else {
                            // pad the last row with empty cells
                            val newArr: MutableList<Alert?> = chunkedList.toMutableList()
                            // For example, 7 alerts in 3 columns chunk into 3, 3 and 1; the last
                            // chunk is padded with 2 nulls so every row holds exactly 3 cells.
                            val diff = columns - chunkedList.size
                            (0 until diff).forEach { newArr.add(null) }
                            a.add(ListItem.Row(newArr))
                        }
                    }
            } else {
                // Same ordering as the tile branch, with one Single entry per alert.
                list.sortedBy { event -> -event.time() }
                    .sortedBy { event -> -event.state().priority.ordinal }
                    .forEach {
                        a.add(ListItem.Single(it))
                    }
            }
        }
    }
    // The result is empty only when there are no alerts.
    return a
}
