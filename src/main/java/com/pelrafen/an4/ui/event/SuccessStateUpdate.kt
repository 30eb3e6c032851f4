/*
 * Marks the download as successful, storing the file Uri as its string form in the model's state.
 */
package com.pelrafen.an4.ui.event

import android.net.Uri
import com.pelrafen.utils.ui.Loading

internal class SuccessStateUpdate(
    private val model: EventItemModel,
    private val uri: Uri
) {

    suspend fun update() {
        model._state.value = model.state.value?.copy(videoDownloading = Loading.Success(uri.toString()))
    }
}
