/*
 * Cleans up a video effect when it leaves: it releases the player and cancels its background job.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.Job

class VideoPlayerDisposable(
    private val exoPlayer: ExoPlayer,
    private val job: Job
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.release()
        job.cancel()
    }
}
