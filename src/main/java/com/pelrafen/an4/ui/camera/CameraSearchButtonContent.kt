/*
 * Animated-visibility content that lays out one search button in a top-start column. Its click
 * handler is an EventsRefreshAction built from the events model and the shared events and filter
 * visibility states.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel
import com.pelrafen.an4.ui.cameraEvents.SearchButton

internal class CameraSearchButtonContent(
    private val eventsModel: CameraEventsModel,
    private val showEvents: MutableState<Boolean>,
    private val showFilter: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember is keyed only on eventsModel, so a new handler is built when the model
            // instance changes; otherwise the first one built is reused across recompositions.
            SearchButton(
                onClick = remember(eventsModel) { EventsRefreshAction(eventsModel, showEvents, showFilter) }
            )
        }
    }
}
