/*
 * Suspend function object that records whether subtitles exist in the model's timeline state when
 * it is invoked.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.CoroutineScope

internal class HasSubtitlesUpdate(
    private val model: CameraModel,
    private val hasSubtitles: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Acts only while subtitles are HIDDEN, so any other state is left as is; true then turns
        // them DISABLED.
        if (model.stateTimeline.value?.subtitles == CameraFeatureState.HIDDEN) {
            model.stateTimeline.value = model.stateTimeline.value?.copy(
                subtitles = if (hasSubtitles) {
                    CameraFeatureState.DISABLED
                } else CameraFeatureState.HIDDEN
            )
        }
    }
}
