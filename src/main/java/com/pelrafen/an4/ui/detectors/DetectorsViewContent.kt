/*
 * Shows the detectors' events in a grid that can be resized, with pull-to-refresh around the
 * events list. The column count the grid supplies picks the layout, and a stored tile width sets
 * the starting item width. Refresh, paging and load-more calls go straight to the model, and the
 * refresh spinner shows only while the list is empty and loading is in progress. A local nullable
 * state holds the event shown in the detail dialog: a click sets it and dismissing clears it. When
 * the list is empty, an error view or an empty view is drawn depending on the loading state.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventDetailDialog
import com.pelrafen.an4.ui.utils.NoConnectionView
import com.pelrafen.an4.ui.utils.events.EventsList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.theme.Size

import androidx.compose.material.icons.rounded.Notifications

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DetectorsViewContent(
    paddingValues: PaddingValues,
    model: DetectorsModel,
    eventsState: EventsState,
    prefs: Prefs,
    coroutineScope: CoroutineScope,
    sheetState: SheetState
) {

    // Starts as null and stays null until an event is clicked in a non-feed layout.
    var detailEvent by remember {
        mutableStateOf<BaseEvent?>(null)
    }
    EventDetailDialog(
        event = detailEvent,
        list = model.events,
        onDismiss = remember {
            {
                // Setting null on dismiss passes no event to the dialog on the next recomposition.
                detailEvent = null
            }
        }
    )
    ScalableItemsBox(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        initialItemWidth = remember(prefs) {
            {
                // The stored width is read each time the box asks for it, and remember(prefs)
                // keeps the same lambda across recompositions.
                prefs.eventsTileSizeDp
            }
        },
        onItemWidthChange = remember(eventsState, prefs) {
            {
                // Only the tile layout saves width changes, so resizing in another layout never
                // overwrites the stored tile size.
                if (eventsState.appearance == Appearance.TILE) {
                    prefs.eventsTileSizeDp = it
                }
            }
        },
        itemWidth = Size.lx,
    ) itemsBoxContentScope@{ columns ->
        PullToRefreshBox(
            isRefreshing = model.events.isEmpty() && eventsState.loading is Loading.Progress,
            onRefresh = remember(model) {
                model::refresh
            },
            modifier = Modifier.fillMaxSize(),
        ) {

            // a single column cannot show tiles, so they fall back to the feed layout
            val appearance = if (columns == 1 && eventsState.appearance == Appearance.TILE) {
                Appearance.FEED
            } else {
                eventsState.appearance
            }

            EventsList(
                events = model.events,
                loading = eventsState.loading,
                appearance = appearance,
                columnsCount = columns,
                onAction = remember(appearance) {
                    { action: Action, event: BaseEvent ->
                        if (action is Action.Click) {
                            // A click in feed is still consumed by returning true, but it opens no
                            // dialog. The handler is rebuilt when the appearance changes, for
                            // example when a single column turns TILE into FEED.
                            when (appearance) {
                                Appearance.FEED -> Unit
                                else -> {
                                    Timber.i("show event details dialog")
                                    detailEvent = event
                                }
                            }
                            true
                        } else {
                            // Any action other than a click returns false, so this handler does
                            // not take it.
                            false
                        }
                    }
                },
                cropImage = eventsState.cropImages,
                onLoadNextPage = remember(model) {
                    model::loadNextPage
                },
                onLoadMore = remember(model) {
                    model::loadMore
                },
                onRefresh = remember(model) {
                    model::refresh
                },
                canPaginate = eventsState.canPaginate,
                aheadEvents = eventsState.aheadEvents,
            )

            // These placeholders appear only while no events are loaded. A refresh that fails with
            // events already present keeps the list on screen.
            if (model.events.isEmpty()) {
                when (eventsState.loading) {
                    is Loading.Error -> {
                        NoConnectionView(
                            onRefresh = remember(model) {
                                model::refresh
                            }
                        )
                    }

                    is Loading.Empty -> {
                        EmptyView(
                            vector = Iconz.Notifications,
                            message = buildString {
                                append(stringResource(R.string.no_events_yet))
                                append("\n")
                                append("(")
                                // The message has two lines: the no-events text, then the current
                                // interval's name in parentheses.
                                append(stringResource(id = eventsState.currentIntervalName))
                                append(")")
                            },
                            modifier = Modifier.wrapContentWidth(unbounded = false),
                        ) {
                            // The helper returns a function, which is applied to the empty view's
                            // content scope with the model, scope and sheet state.
                            DetectorsEmptyViewLambda(model, coroutineScope, sheetState)(this)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
