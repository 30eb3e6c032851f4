/*
 * Renders a list of events as a lazy column grouped under sticky date headers, either one event
 * per item or, for the tile appearance, several events per row. buildEventsListWithHeaders turns
 * the raw events into header, single and row items, and EventsList rebuilds that list from a
 * snapshot flow whenever the events, appearance or column count change. Three other effects share
 * the one LazyListState: one sets the item spacing, one scrolls to the event nearest focusTime,
 * and one asks for the next page near the end. A footer reflects the loading state, and a fading
 * banner offers a refresh when newer events are waiting.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import java.text.DateFormat

import kotlin.math.abs

/**
 * Shared medium-style date formatter in the default locale; its output is the grouping key and the
 * header text, so events on the same calendar day share a header.
 */
private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)

/**
 * Callers own the events and the loading state; this composable only reports back through
 * onAction, onLoadNextPage, onLoadMore and onRefresh.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EventsList(
    events: List<BaseEvent>,
    loading: Loading = Loading.Idle,
    focusTime: Long = 0L,
    appearance: Appearance,
    columnsCount: Int = 3,
    onAction: (Action, BaseEvent) -> Boolean,
    underCamera: Boolean = false,
    cropImage: Boolean = false,
    onLoadNextPage: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onRefresh: () -> Unit = {},
    canPaginate: Boolean = false,
    aheadEvents: Int = 0
) {
    // Only the tile appearance puts several events in a lazy item, so every index division by
    // columns below is a no-op for other appearances.
    val columns = if (appearance == Appearance.TILE) columnsCount else 1
    val state = rememberLazyListState()
    // Read on every recomposition, so scrolling changes lastVisibleElement and restarts the
    // pagination effect; with nothing laid out it falls back to 0.
    val visibleItemsInfo = state.layoutInfo.visibleItemsInfo
    val lastVisibleElement = visibleItemsInfo.lastOrNull()?.index ?: 0
    var list by remember {
        mutableStateOf<List<ListItem<BaseEvent?>>>(emptyList())
    }
    var verticalArrangementSize: Dp by remember {
        mutableStateOf(0.dp)
    }

    // Rebuilt whenever the events change, in place (a state list that the model fills) or as a
    // new list, and whenever the appearance or column count change.
    LaunchedEffect(events, appearance, columns) {
        // toList copies the current contents, so the flow emits a new value when the items change
        // even if the list object stays the same.
        snapshotFlow { events.toList() }.collect { list = buildEventsListWithHeaders(it, appearance, columns) }
    }
    LaunchedEffect(appearance) {
        // Spacing between lazy items: none for table, small for feed, medium otherwise.
        verticalArrangementSize = when (appearance) {
            Appearance.TABLE -> 0.dp
            Appearance.FEED -> Size.S
            else -> Margin.Ms
        }
    }
    // Scroll to the visible event with exactly focusTime, otherwise to the event closest to it
    LaunchedEffect(focusTime) {
        if (focusTime == 0L) return@LaunchedEffect
        // The first visible item is dropped, and each remaining lazy index i is widened to event
        // positions i*columns until i*columns+columns; with 3 columns, index 2 gives 6, 7 and 8.
        val visibleItems = state.layoutInfo.visibleItemsInfo.drop(1).map { it.index }
            .flatMap { i -> (i * columns until i * columns + columns) }
        // Position of the event whose time is nearest focusTime by absolute difference; -1 when
        // there are no events.
        val idx = events.indices.minByOrNull { abs(events[it].time() - focusTime) } ?: -1
        // Exact time match among those visible positions; getOrNull skips positions past the end
        // of events.
        val idxShot = visibleItems.firstOrNull { events.getOrNull(it)?.time() == focusTime } ?: -1
        if (idxShot >= 0) {
            // An event position becomes a row by integer division, e.g. event 7 with 3 columns
            // scrolls to item 2.
            state.animateScrollToItem(idxShot / columns)
        } else {
            if (idx >= 0 && idx < events.size) {
                state.animateScrollToItem(idx / columns)
            }
        }
    }
    LaunchedEffect(loading, lastVisibleElement) {
        // With 20 lazy items the threshold is 18, so the request fires once the last visible index
        // reaches 18; a threshold above 0 needs at least 3 items.
        val paginationThreshold = state.layoutInfo.totalItemsCount - 2
        // Requiring Success means no page is requested while a load is in progress or has failed;
        // the check runs again whenever loading or the last visible index changes.
        if (canPaginate &&
            lastVisibleElement >= paginationThreshold && paginationThreshold > 0
            && loading is Loading.Success
        )
            onLoadNextPage()
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Margin.M)
            .verticalScrollbar(state),
        state = state,
        contentPadding = PaddingValues(vertical = Margin.Ms),
        verticalArrangement = Arrangement.spacedBy(verticalArrangementSize)
    ) {
        list.forEachIndexed { i, item ->
            val isOdd = i % 2 == 0
            when (item) {
                is ListItem.Header -> {
                    // The key is built from the date text; each date appears once because the
                    // entries come from one groupBy.
                    stickyHeader(key = "stickyHeader" + item.name) {
                        StickyHeaderView(item.name)
                    }
                }

                is ListItem.Row -> {
                    // Rows have no key, so they are tracked by position.
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(Margin.Ms)) {
                            item.items.forEach {
                                // Equal weights give every cell the same width, and a null padding
                                // cell still takes its Box, so a short last row keeps its columns
                                // aligned.
                                Box(Modifier.weight(1f)) {
                                    if (it != null) {
                                        EventItemView(
                                            event = it,
                                            appearance = appearance,
                                            selected = it.time() == focusTime,
                                            onAction = onAction,
                                            underCamera = underCamera,
                                            cropImage = cropImage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                is ListItem.Single -> {
                    // Null singles produce no item.
                    val event = item.item ?: return@forEachIndexed
                    // Keys are event ids, which are unique after distinctBy in
                    // buildEventsListWithHeaders.
                    item(key = event.id()) {
                        EventItemView(
                            modifier = Modifier.animateItem(),
                            event = event,
                            appearance = appearance,
                            selected = event.time() == focusTime,
                            onAction = onAction,
                            underCamera = underCamera,
                            cropImage = cropImage,
                            showTimeOnly = isOdd
                        )
                    }
                }

                is ListItem.HeaderCollapsible -> Unit
            }
        }
        // The footer is only shown below existing events; an empty list gets no progress, error or
        // end-of-list item.
        if (events.isNotEmpty()) {
            // Only determinate progress gets an indicator here.
            if (loading is Loading.Progress && !loading.isInteterminate) {
                item {
                    CircularProgressIndicator()
                }
            } else if (loading is Loading.Error) {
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
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = loading.message.ifEmpty {
                                    stringResource(id = R.string.network_error)
                                }
                            )
                        }
                    }
                }
            } else if (loading is Loading.Success) {
                // A successful load ends with the end-of-list view, whose button calls onLoadMore.
                item {
                    NoMoreEventsView(Modifier.animateItemPlacement(), onLoadMore)
                }
            }
        }
    }
    AnimatedVisibility(
        visible = aheadEvents > 0 && state.canScrollForward,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        NewItemsView(aheadEvents, onRefresh = onRefresh)
    }
}

/**
 * The caller's modifier is chained after the full width and padding through then, so it applies on
 * top of them.
 */
@Composable
private fun NoMoreEventsView(modifier: Modifier = Modifier, onLoadMore: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Margin.L)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(id = R.string.no_more_events))
        TextButton(onClick = onLoadMore) {
            Text(text = stringResource(id = R.string.load_more))
        }
    }
}

/**
 * Returns date headers followed by their events, in the order of first appearance of each date in
 * the input.
 */
fun buildEventsListWithHeaders(
    list: List<BaseEvent>, appearance: Appearance, columnsCount: Int
): List<ListItem<BaseEvent?>> {
    // Keeps the first event for each id, so later duplicates are dropped.
    val distinctList = list.distinctBy { it.id() }

    val eventsByDate: Map<String, List<Int>> =
        if (distinctList.isNotEmpty())
            // groupBy keeps the order in which dates first appear and the input order inside each
            // date; the values are positions in distinctList.
            distinctList.indices.groupBy {
                dateFormat.format(
                    distinctList[it].time()
                )
            }
        else emptyMap()
    val events: MutableList<ListItem<BaseEvent?>> = mutableListOf()
    when (appearance) {
        // One header, then one Single item per event of that date.
        Appearance.LIST, Appearance.TABLE, Appearance.FEED -> {
            eventsByDate.forEach { (date, eventsIndexes) ->
                events.add(ListItem.Header(date))
                eventsIndexes.forEach {
                    events.add(ListItem.Single(distinctList[it]))
                }
            }
        }

        // Each date's events are cut into rows of columnsCount; chunked throws if columnsCount is
        // not positive.
        Appearance.TILE -> {
            eventsByDate.forEach { (date, eventsIndexes) ->
                events.add(ListItem.Header(date))
                eventsIndexes
                    .chunked(columnsCount)
                    .forEach { indexes ->
                        // Incomplete rows are padded with -1, which maps to an empty cell
                        val list = if (indexes.size == columnsCount) indexes else {
                            // For 7 events and 3 columns the chunks are [0,1,2], [3,4,5] and [6],
                            // and the last becomes [6,-1,-1].
                            indexes + List(columnsCount - indexes.size) { -1 }
                        }
                        // getOrNull turns -1 into null, which is what EventsList leaves as an
                        // empty cell.
                        events.add(ListItem.Row(list.map { distinctList.getOrNull(it) }))
                    }
            }
        }
    }
    return events
}
