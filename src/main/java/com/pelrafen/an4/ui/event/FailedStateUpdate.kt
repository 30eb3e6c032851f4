/*
 * Marks the video download as failed in the event model's state; a null state stays null.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.utils.ui.Loading

internal class FailedStateUpdate(
    private val model: EventItemModel
) {
    suspend fun update() {
        model._state.value = model.state.value?.copy(videoDownloading = Loading.Error())
    }
}
