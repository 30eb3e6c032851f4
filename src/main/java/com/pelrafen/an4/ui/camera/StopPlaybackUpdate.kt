/*
 * Counterpart of the start update: sets isPlaying to false in the model's timeline state, leaving
 * a null state untouched.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

internal class StopPlaybackUpdate(
    private val model: CameraModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isPlaying = false
        )
    }
}
