/*
 * Builds one pager page: Content looks up the event at the page index and shows it in
 * EventDetailView with Margin.m padding, passing underCamera and onAction through unchanged.
 * Dismissing the detail launches ScrollToFirstPageAction on the shared pagerState.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.theme.Margin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerPageLambda(
    private val events: List<BaseEvent>,
    private val underCamera: Boolean,
    private val onAction: (Action) -> Boolean,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) {

    @Composable
    fun PagerScope.Content(index: Int) {
        val modifier = Modifier.padding(Margin.m)
        // index must lie within events, or the lookup throws IndexOutOfBoundsException.
        val event = events[index]
        EventDetailView(
            modifier = modifier,
            event = event,
            underCamera = underCamera,
            onAction = onAction,
            onDismiss = {
                coroutineScope.launch {
                    ScrollToFirstPageAction(pagerState)()
                }
            }
        )
    }
}
