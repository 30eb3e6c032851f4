/*
 * Draws the audit list inside a Box. A LazyColumn is filled from model.listItems, with a sticky
 * header per day and one AuditEventView per single event. When listItems is empty, state.loading
 * chooses what is drawn over the list: NoConnectionView on error, an EmptyView with a refresh
 * button when there are no events, and nothing for any other state. Both retry paths call
 * model.refresh(). AuditListContent wraps the class so callers can use it as a plain composable.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.NoConnectionView
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.ui.utils.events.StickyHeaderView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.verticalScrollbar

class ListContent(
    private val model: AuditModel,
    private val state: EventsState,
) {
    @Composable
    fun BoxScope.Content() {
        // The same remembered state drives both the LazyColumn and verticalScrollbar, so the
        // scrollbar follows the list's real scroll position across recompositions.
        val listState = rememberLazyListState()
        val modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Margin.m)
            .verticalScrollbar(listState)
        val verticalArrangement = Arrangement.spacedBy(Margin.m)
        // The list is composed even when it has no items, so the error or empty view below is
        // drawn on top of it in the same Box rather than replacing it.
        LazyColumn(
            modifier,
            listState,
            verticalArrangement = verticalArrangement,
            content = { buildListItems(model, this) }
        )

        // An error or empty loading state is only shown when there are no items; once items exist,
        // they stay visible whatever state.loading holds.
        if (model.listItems.isEmpty()) {
            when (val loading = state.loading) {
                is Loading.Error -> {
                    NoConnectionView {
                        onRefresh(model)
                    }
                }
                is Loading.Empty -> {
                    EmptyView(
                        modifier = Modifier.wrapContentWidth(),
                        vector = Iconz.Notifications,
                        message = stringResource(id = R.string.no_events_yet),
                    ) {
                        TextButton(
                            onClick = {
                                onRefresh(model)
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            content = AuditViewComposableSingletons.refreshButtonText
                        )
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * The error view and the empty view's button both go through here, so a retry always means
         * model.refresh().
         */
        private fun onRefresh(model: AuditModel) {
            model.refresh()
        }

        /**
         * Emits items in the order of listItems into the given LazyListScope, so it must be called
         * from inside a LazyColumn content block.
         */
        fun buildListItems(model: AuditModel, scope: LazyListScope) =
            model.listItems.forEach { item ->
                when (item) {
                    is ListItem.Header -> scope.stickyHeader(key = "stickyHeader" + item.name) {
                        StickyHeaderView(item.name)
                    }
                    is ListItem.Single<AuditEvent> -> scope.item { AuditEventView(item.item) }
                    // the audit list holds only day headers and single events
                    else -> {}
                }
            }
    }
}

/**
 * The audit list with its day headers, and the error or empty view while it has no items.
 */
@Composable
fun BoxScope.AuditListContent(
    model: AuditModel,
    state: EventsState,
) {
    // with makes the ListContent instance the receiver, so its BoxScope extension Content can run
    // with the caller's BoxScope.
    with(ListContent(model, state)) { Content() }
}
