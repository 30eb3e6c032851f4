package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState

internal class ShowEventsAction(
    private val showEvents: MutableState<Boolean>,
    private val showFilter: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The filter ends up hidden only when events and filter were both already shown
        showFilter.value = (showEvents.value || !showFilter.value).not() || !showFilter.value
        // Set after showFilter, because that expression must read the previous showEvents value.
        showEvents.value = true
    }
}
