/*
 * Suspend function object that starts URL playback with the model's auth header and hides the
 * timeline.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

private class PlayUrlUpdate(
    private val model: CameraModel,
    private val videoUrl: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // authHeader is read when the update runs, not when it is built.
        model._state.value = model.state.value?.copy(
            video = VideoState.PlayUrl(
                url = videoUrl,
                authHeader = model.authHeader
            )
        )
        model.stateTimeline.value = model.stateTimeline.value?.copy(timeline = CameraFeatureState.HIDDEN)
    }
}
