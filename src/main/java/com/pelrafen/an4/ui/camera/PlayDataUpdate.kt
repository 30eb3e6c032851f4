/*
 * Suspend function object that points the model's video state at a buffer data source for
 * playback.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.video.exo.BufferDataSource
import kotlinx.coroutines.CoroutineScope

private class PlayDataUpdate(
    private val model: CameraModel,
    private val dataSource: BufferDataSource,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null state stays null, so no video is set.
        model._state.value = model.state.value?.copy(
            video = VideoState.PlayData(
                dataSource = dataSource
            )
        )
    }
}
