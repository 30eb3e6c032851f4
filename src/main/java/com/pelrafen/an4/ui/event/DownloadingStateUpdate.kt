/*
 * Writes download progress into the event model's state, converting an integer percent into a
 * fraction.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.utils.ui.Loading

internal class DownloadingStateUpdate(
    private val model: EventItemModel,
    private val percent: Int
) {

    suspend fun update() {
        // Division by the float constant gives a fraction, so 45 becomes 0.45f; a null state stays
        // null.
        model._state.value = model.state.value?.copy(
            videoDownloading = Loading.Progress(percent / ONE_HUNDRED_PERCENT)
        )
    }

    private companion object {

        private const val ONE_HUNDRED_PERCENT = 100f
    }
}
