package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState

internal class EventsHide(
    private val bottomViewsEnabled: Boolean,
    private val showEvents: MutableState<Boolean>
) {
    /**
     * Hides the events when the bottom views are disabled.
     */
    fun run() {
        // This only ever clears the flag; it never shows the events again.
        if (!bottomViewsEnabled) {
            showEvents.value = false
        }
    }
}
