package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel

/** Shows the event list, hides the filter and refreshes [eventsModel]. */
internal class EventsRefreshAction(
    private val eventsModel: CameraEventsModel,
    private val showEvents: MutableState<Boolean>,
    private val showFilter: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The list is made visible and the filter hidden before the refresh is requested.
        showEvents.value = true
        showFilter.value = false
        eventsModel.refresh()
    }
}
