/*
 * View factory that ignores the given context and returns the one prebuilt video view; the cast
 * throws if it is not a View.
 */
package com.pelrafen.an4.ui.camera

import android.content.Context
import android.view.View
import com.pelrafen.an4.utils.video.VideoView

internal class ExoViewFactory(private val exoVideoView: VideoView) : (Context) -> View {
    override fun invoke(context: Context): View = exoVideoView as View
}
