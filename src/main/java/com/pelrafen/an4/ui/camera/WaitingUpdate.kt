/*
 * Suspend function object that maps the player's waiting flag onto the timeline's playerProgress.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.CoroutineScope

internal class WaitingUpdate(
    private val model: CameraModel,
    private val waiting: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            playerProgress = if (waiting) {
                Loading.Progress()
            } else Loading.Idle
        )
    }
}
