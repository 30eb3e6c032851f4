/*
 * Shows a list of alerts split into an open tab and a closed tab, switched by a swipe toggle.
 * AlertsList filters and orders the caller's alerts for the chosen tab and hands the result to
 * ItemsList. ItemsList groups the list into header, single and multi-column rows through
 * buildEventsListWithHeaders, then draws them in a LazyColumn. The grouped rows live in remembered
 * state that a LaunchedEffect fills, so a changed list appears only after that effect has run.
 * When a tab's filtered list is empty, the view shows either a no-connection view or an empty
 * message, depending on the loading state.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemView
import com.pelrafen.an4.ui.utils.NoConnectionView
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.ui.utils.events.StickyHeaderView
import com.pelrafen.an4.ui.utils.events.buildEventsListWithHeaders
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.SwipeToggleView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar

/**
 * Because items is a SnapshotStateList read during composition, any change to it recomposes this
 * view and both tabs are filtered and sorted again.
 */
@Composable
fun AlertsList(
    items: SnapshotStateList<Alert>,
    appearance: Appearance,
    columns: Int,
    cropImage: Boolean = false,
    onAction: (Action, BaseEvent?) -> Boolean,
    loading: Loading,
    onRefresh: () -> Unit = {}
) {

    Column(
        Modifier
            .padding(horizontal = Margin.M)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Starts on the open tab; true means open and false means closed, matching the two values
        // given to the toggle.
        val showOpenAlerts = remember { mutableStateOf(true) }

        SwipeToggleView(
            current = showOpenAlerts.value,
            values = listOf(true, false),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .background(MaterialTheme.colorScheme.background)
                .widthIn(max = Size.H3)
                .height(Size.Ms),
            onValueChange = { value -> showOpenAlerts.value = value }
        ) { isOpen ->
            Text(text = if (isOpen) "Open" else "Closed")
        }

        Spacer(modifier = Modifier.size(Margin.S))

        // A zero base height with weight 1 makes this box take exactly the height left in the
        // column after the toggle and spacer, so the lazy list inside gets a bounded height.
        Box(modifier = Modifier.height(0.dp).weight(1f), contentAlignment = Alignment.TopStart) {

            // Changing the toggle changes targetState and animates from one tab's list to the
            // other's; each branch calls its own ItemsList with its own remembered rows.
            AnimatedContent(
                modifier = Modifier.fillMaxSize(),
                targetState = showOpenAlerts.value,
            ) { state ->
                when (state) {
                    true -> {
                        // sortedBy is stable, so the last call is the main key: open alerts are
                        // ordered by state ordinal descending, ties by priority ordinal
                        // descending, then newest time first. For example, two alerts with equal
                        // state and priority at times 100 and 200 come out 200, then 100.
                        ItemsList(
                            scope = this@Box,
                            items = items
                                .filter { state -> !state.state().state.isClosed() }
                                .sortedBy { alert -> -alert.time() }
                                .sortedBy { alert -> -alert.state().priority.ordinal }
                                .sortedBy { alert -> -alert.state().state.ordinal },
                            appearance = appearance,
                            columns = columns,
                            loading = loading,
                            cropImage = cropImage,
                            onAction = onAction,
                            onRefresh = onRefresh
                        )
                    }

                    else -> {
                        // Uses the same stable layering as the open tab but with two keys:
                        // priority ordinal descending first, then time descending.
                        ItemsList(
                            scope = this@Box,
                            items = items
                                .filter { state -> state.state().state.isClosed() }
                                .sortedBy { alert -> -alert.time() }
                                .sortedBy { alert -> -alert.state().priority.ordinal },
                            appearance = appearance,
                            columns = columns,
                            loading = loading,
                            cropImage = cropImage,
                            onAction = onAction,
                            onRefresh = onRefresh
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one list that is already filtered and sorted, in the given appearance and column count,
 * and forwards each item's actions to onAction together with that item.
 */
@Composable
private fun ItemsList(
    scope: BoxScope,
    items: List<BaseEvent>,
    appearance: Appearance,
    columns: Int,
    loading: Loading,
    cropImage: Boolean = false,
    onAction: (Action, BaseEvent?) -> Boolean,
    onRefresh: () -> Unit = {}
) {
    // Starts empty, so on first composition no rows are drawn until the effect below has built
    // them.
    val listItems = remember { mutableStateOf(emptyList<ListItem<BaseEvent?>>()) }

    // Kotlin lists compare by content, so a fresh but equal filtered list from a recomposition
    // does not restart the build; a changed list, appearance or column count does.
    LaunchedEffect(items, appearance, columns) {
        listItems.value = buildEventsListWithHeaders(
            items,
            appearance,
            columns,
        )
    }

    // Sets the spacing between rows: 1 dp in table mode, Margin.Lx in feed mode and Margin.M for
    // any other appearance.
    val dividerPadding = when (appearance) {
        Appearance.TABLE -> 1.dp
        Appearance.FEED -> Margin.Lx
        else -> Margin.M
    }

    // The same list state is shared by the LazyColumn, its scrollbar and each single-item view.
    val lazyListState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.verticalScrollbar(lazyListState),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(dividerPadding)
    ) {
        // index counts every row, headers included, and feeds showTimeOnly below.
        listItems.value.forEachIndexed { index, row ->
            when (row) {
                is ListItem.Header -> {
                    // LazyColumn keys must be unique, so two headers with the same name in one
                    // list would clash.
                    stickyHeader(
                        key = "stickyHeader${row.name}",
                    ) {
                        StickyHeaderView(
                            name = row.name
                        )
                    }
                }
                is ListItem.Single -> {
                    // A single row that has no event is skipped, and the loop moves on to the next
                    // row.
                    val event = row.item ?: return@forEachIndexed
                    item {
                        // showTimeOnly is true at even row positions: a single row at index 2 gets
                        // true and one at index 3 gets false.
                        EventItemView(
                            event = event,
                            appearance = appearance,
                            onAction = { action, _ -> onAction(action, event) },
                            showTimeOnly = index % 2 == 0,
                            cropImage = cropImage,
                            lazyListState = lazyListState
                        )
                    }
                }
                is ListItem.Row -> {
                    item {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Margin.M),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Each slot gets an equal-weight Box even when its event is null, so
                            // with 3 slots and one null the two events still take a third of the
                            // width each.
                            for (item in row.items) {
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    if (item != null) {
                                        EventItemView(
                                            event = item,
                                            appearance = appearance,
                                            onAction = { action, _ -> onAction(action, item) },
                                            cropImage = cropImage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                is ListItem.HeaderCollapsible -> Unit
            }
        }
    }

    // Checks the incoming list rather than the built rows, so the empty views appear as soon as
    // the filter yields nothing, while the lazy list stays composed alongside them.
    if (items.isEmpty()) {

        // An error loading state shows the no-connection view, whose retry calls onRefresh; any
        // other state shows the no-alerts message.
        when (loading) {
            is Loading.Error -> NoConnectionView(onRefresh = { onRefresh() })
            else -> {
                com.pelrafen.utils.ui.EmptyView(
                    modifier = Modifier.wrapContentSize(),
                    vector = Iconz.NotificationImportant,
                    message = stringResource(id = R.string.no_alerts_available)
                )
            }
        }
    }
}
