/*
 * Suspend function object that stores the given subtitle text in the model's state; a null state
 * stays null.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

private class NewSubtitlesUpdate(
    private val model: CameraModel,
    private val subtitles: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model._state.value = model.state.value?.copy(
            subtitles = subtitles
        )
    }
}
