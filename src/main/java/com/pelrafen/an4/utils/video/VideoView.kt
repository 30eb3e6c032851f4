package com.pelrafen.an4.utils.video

import android.graphics.Bitmap

import androidx.media3.datasource.DataSource

import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.vlc.RotationAngle

/**
 * A view that plays one stream: pushed data, an http or rtsp address, or a raw resource. Its
 * progress and outcome go to [listener].
 */
interface VideoView {

    var listener: Listener?

    /**
     * How the current stream is reached ("http", "rtsp", "ws"), shown in the info line.
     */
    var scheme: String

    var rotationAngle: RotationAngle

    fun play(dataSource: DataSource)

    fun play(url: String, authorizationHeader: String)

    fun play(resId: Int)

    /**
     * While enabled, the shown frames are also passed to Listener.onVideoFrame.
     */
    fun requestFrames(isEnabled: Boolean)

    fun setSpeakerEnabled(isEnabled: Boolean)

    fun stop()

    /**
     * Every callback does nothing unless overridden, so a listener implements only what it uses.
     */
    interface Listener {
        fun onPreparing() {}

        /**
         * Buffering progress in percent; 101 when ready, -1 when unknown.
         */
        fun onPlayerProgress(progress: Float = -1f) {}

        fun onPlaybackStart() {}

        fun onPlaybackStop() {}

        fun onPlaybackError(code: Int) {}

        fun onHasSound(hasSound: Boolean) {}

        fun onInfo(info: PlayerBase.Info) {}

        fun onVideoFrame(bitmap: Bitmap) {}

        fun onTimeUpdatedByVlc(time: Long) {}

        fun onSizeChanged(ratio: Float) {}

        fun rotateShowFrame(image: Bitmap) {}

        fun initializationStarted() {}

        fun initializationFinished() {}

        fun fpsUpdated(fps: Int) {}
    }
}
