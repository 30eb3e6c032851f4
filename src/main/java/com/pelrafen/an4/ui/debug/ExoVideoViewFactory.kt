/*
 * Builds an ExoVideoView for a cell, attaches the status listener and sets width fitting, then
 * stores it in the shared state that the play and release handlers read.
 */
package com.pelrafen.an4.ui.debug

import android.content.Context
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.exo.ExoVideoView

class ExoVideoViewFactory(
    private val context: Context,
    private val listener: DebugViewMultiListener,
    private val videoView: MutableState<VideoView?>,
) :
    (Context) -> ExoVideoView {
    override fun invoke(it: Context): ExoVideoView {
        val exoVideoView = ExoVideoView(context)
        exoVideoView.listener = listener
        exoVideoView.fitWidth = true
        videoView.value = exoVideoView
        return exoVideoView
    }
}
