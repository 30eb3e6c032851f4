/*
 * Suspend function object that stores a URL for sharing in the model's state when invoked; a null
 * state stays null.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

internal class UrlToShareUpdate(
    private val model: CameraModel,
    private val url: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model._state.value = model.state.value?.copy(
            urlToShare =  url
        )
    }
}
