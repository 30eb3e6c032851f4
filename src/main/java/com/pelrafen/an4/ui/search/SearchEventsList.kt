/*
 * Shows the results of an event search, choosing a view from the loading state and only on success
 * passing the events to SearchEventsList. That list groups events by their medium-format date
 * text, orders the groups by that text, and flattens them into header, row and single items,
 * newest first within each group. In tile mode each row is padded with null cells up to the column
 * count. A click goes first to the caller's onAction, and only when that returns false does the
 * list open a detail dialog, whose selected event is kept in local state.
 */
package com.pelrafen.an4.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.ContentPasteSearch
import androidx.compose.material.icons.rounded.ManageSearch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventDetailDialog
import com.pelrafen.an4.ui.event.EventItemView
import com.pelrafen.an4.ui.utils.SearchErrorView
import com.pelrafen.an4.ui.utils.SearchProgressView
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.ui.utils.events.StickyHeaderView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin

import java.text.DateFormat

import timber.log.Timber

@Composable
fun SearchEventsContent(
    items: List<BaseEvent>,
    state: EventsState,
    columns: Int = 2,
    onAction: (Action, BaseEvent) -> Boolean = { _, _ -> false },
    onCancel: () -> Unit,
    onShowFilter: (Boolean) -> Unit,
    cropImage: Boolean = false
) {
    // Any Loading subtype not listed falls into the else branch and renders nothing.
    when (state.loading) {
        is Loading.Idle -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                EmptyView(
                    vector = Iconz.ManageSearch,
                    message = stringResource(R.string.no_events_yet)
                )
            }
        }
        is Loading.Progress -> {
            // Cancelling a running search calls onCancel first and then reopens the filter.
            SearchProgressView {
                onCancel()
                onShowFilter(true)
            }
        }
        is Loading.Success -> {
            SearchEventsList(
                list = items,
                appearance = state.appearance,
                columns = columns,
                onAction = onAction,
                underCamera = true,
                cropImage = cropImage
            )
        }
        is Loading.Empty -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                EmptyView(
                    vector = Iconz.ContentPasteSearch,
                    message = stringResource(R.string.no_events_found)
                )
            }
        }
        is Loading.Error -> {
            // The error view's action only reopens the filter and does not call onCancel.
            SearchErrorView {
                onShowFilter(true)
            }
        }
        else -> Unit
    }
}

@Composable
private fun SearchEventsList(
    list: List<BaseEvent>,
    appearance: Appearance,
    columns: Int = 2,
    onAction: (Action, BaseEvent) -> Boolean = { _, _ -> false },
    underCamera: Boolean = false,
    cropImage: Boolean = false
) {

    // In TILE mode each row holds `columns` events, so columns = 2 gives rows of two; any other
    // appearance yields 1, and only TILE builds rows.
    val spanSize = if (appearance == Appearance.TILE) columns else 1

    // remember keeps one formatter across recompositions; it formats in the default locale and
    // time zone, and that decides which day an event falls on.
    val format = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }

    // This flattened list is not remembered, so it is regrouped and resorted on every
    // recomposition.
    val sortedNative = buildList {
        // Events whose formatted dates are equal share one header, and toSortedMap orders the
        // headers by comparing that text as strings, not by time.
        list
            .groupBy { format.format(it.time()) }
            .toSortedMap()
            .forEach { (date, list) ->
                add(ListItem.Header(date))
                when (appearance) {
                    Appearance.TILE -> {
                        // Sorting on the negated time puts the newest event first; with 5 events
                        // and spanSize 2 the chunks hold 2, 2 and 1 events.
                        list.sortedBy { -it.time() }.chunked(spanSize).forEach { item ->
                            if (item.size == spanSize) {
                                add(ListItem.Row(item))
                            } else {
                                // pad the last row with empty cells so it keeps spanSize entries
                                val tmp = ArrayList<BaseEvent?>(item)
                                // For that last chunk of 1, one null is added, giving a row of
                                // [event, null].
                                repeat(spanSize - item.size) {
                                    tmp += null
                                }
                                add(ListItem.Row(tmp))
                            }
                        }
                    }

                    else -> {
                        // Appearances other than TILE get one list item per event, in the same
                        // newest-first order.
                        list.sortedBy { -it.time() }.forEach {
                            add(ListItem.Single(it))
                        }
                    }
                }
            }
    }

    // TABLE items touch each other, FEED uses Margin.lx, and all other appearances use Margin.m
    // between items.
    val innerSpace = when (appearance) {
        Appearance.TABLE -> 0.dp
        Appearance.FEED -> Margin.lx
        else -> Margin.m
    }

    // Null means no event is selected; the dialog's onDismiss sets it back to null.
    val selectedEvent = remember { mutableStateOf<BaseEvent?>(null) }

    // The dialog is given a fresh state list copied from the input list on each recomposition.
    EventDetailDialog(
        event = selectedEvent.value,
        list = list.toMutableStateList(),
        onDismiss = { selectedEvent.value = null },
    )

    // Keyed on onAction and appearance, so a new caller lambda or a new appearance builds a new
    // wrapper.
    val actionWrapper: (Action, BaseEvent) -> Boolean = remember(onAction, appearance) {
        { action, event ->
            val result = onAction(action, event)
            // A true result from the caller is returned unchanged and the dialog is not opened.
            if (!result) {
                when (action) {
                    is Action.Click -> {
                        // In FEED appearance an unhandled click opens no dialog but still returns
                        // true, so it counts as consumed; other unhandled actions return false.
                        if (appearance != Appearance.FEED) {
                            Timber.i("show event dialog")
                            selectedEvent.value = event
                        }
                        true
                    }

                    else -> false
                }
            } else {
                result
            }
        }
    }

    // The same state drives the LazyColumn and the scrollbar modifier, so the scrollbar follows
    // the list position.
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Margin.m)
            .verticalScrollbar(state),
        state = state,
        verticalArrangement = Arrangement.spacedBy(innerSpace)
    ) {
        sortedNative.forEachIndexed { index, item ->
            when (item) {
                is ListItem.Header -> {
                    // The key is built from the date text, which groupBy makes unique per header.
                    stickyHeader(key = "stickyHeader${item.name}") {
                        StickyHeaderView(item.name)
                    }
                }

                is ListItem.Row -> {
                    item {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Margin.m)
                        ) {
                            item.items.forEach {
                                // Each cell gets an equal weight, so a null padding cell still
                                // takes its share and a short last row keeps the same cell width
                                // as the full rows.
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    it?.let { event ->
                                        EventItemView(
                                            event = event,
                                            appearance = appearance,
                                            onAction = actionWrapper,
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
                    // A Single without an event adds no lazy item.
                    val event = item.item ?: return@forEachIndexed
                    item {
                        // showTimeOnly uses the index in the flattened list, headers included;
                        // with a header at 0 and events at 1, 2 and 3, it is false, true, false.
                        EventItemView(
                            event = event,
                            appearance = appearance,
                            onAction = actionWrapper,
                            showTimeOnly = index % 2 == 0,
                            underCamera = underCamera,
                            cropImage = cropImage
                        )
                    }
                }

                is ListItem.HeaderCollapsible -> Unit
            }
        }
    }
}
