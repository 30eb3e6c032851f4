/*
 * Sets the video download to a default in-progress value, and copy keeps the other state fields.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.utils.ui.Loading

internal class StartedStateUpdate(
    private val model: EventItemModel
) {

    suspend fun update() {
        model._state.value = model.state.value?.copy(videoDownloading = Loading.Progress())
    }
}
