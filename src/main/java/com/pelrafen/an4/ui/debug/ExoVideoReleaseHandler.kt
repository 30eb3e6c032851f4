/*
 * On release, stops the cell's player and clears the shared video view state, so later play or
 * stop calls through it do nothing.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.exo.ExoVideoView
import timber.log.Timber

class ExoVideoReleaseHandler(
    private val index: Int,
    private val videoView: MutableState<VideoView?>,
) :
    (ExoVideoView) -> Unit {
    override fun invoke(exoVideoView: ExoVideoView) {
        Timber.d(message = "onRelease $index")
        exoVideoView.stop()
        videoView.value = null
    }
}
