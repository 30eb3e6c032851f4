/*
 * Suspend function object that marks the model's timeline state as playing when invoked; a null
 * timeline state is left unchanged.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

internal class StartPlaybackUpdate(
    private val model: CameraModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isPlaying = true
        )
    }
}
