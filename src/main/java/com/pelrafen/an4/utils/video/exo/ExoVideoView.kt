/*
 * Plays video through a Media3 ExoPlayer into a TextureView it creates, and reports playback to a
 * VideoView.Listener. Each public play overload builds a ProgressiveMediaSource (from a given
 * DataSource, an HTTP URL with an optional Authorization header, or a raw resource) and passes it
 * to the private play. That method releases any earlier player, swaps in a fresh TextureView and
 * starts a looping, muted player. Per-frame callbacks count frames and send an Info summary, and
 * optionally a bitmap, to the listener, while ExoPlayerListener turns player state, errors, tracks
 * and video size into listener calls. onMeasure sizes the view to the last known video aspect,
 * fitWidth and rotationAngle.
 */
package com.pelrafen.an4.utils.video.exo

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.view.TextureView
import android.widget.FrameLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.BandwidthMeter
import com.pelrafen.an4.utils.video.FrameRateMeter
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Lint's UnsafeOptInUsageError check is turned off for the whole class, so Media3 calls it flags
 * need no opt-in at each call site.
 */
@SuppressLint("UnsafeOptInUsageError")
class ExoVideoView(
    context: Context,
) : FrameLayout(context), VideoView, VideoFrameMetadataListener {

    /**
     * Null until the first play, then replaced by a new view on every play; it is both the
     * player's render target and the source of frame bitmaps.
     */
    private var textureView: TextureView? = null
    /**
     * One instance is kept so that the same object added to a player can later be removed from it.
     */
    private val exoPlayerListener = ExoPlayerListener()

    /**
     * Each constant carries a fixed integer in value, running from 0 to 30 in declaration order.
     */
    enum class Event(val value: Int) {
        EVENT_TIMELINE_CHANGED(0),
        EVENT_MEDIA_ITEM_TRANSITION(1),
        EVENT_TRACKS_CHANGED(2),
        EVENT_IS_LOADING_CHANGED(3),
        EVENT_PLAYBACK_STATE_CHANGED(4),
        EVENT_PLAY_WHEN_READY_CHANGED(5),
        EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED(6),
        EVENT_IS_PLAYING_CHANGED(7),
        EVENT_REPEAT_MODE_CHANGED(8),
        EVENT_SHUFFLE_MODE_ENABLED_CHANGED(9),
        EVENT_PLAYER_ERROR(10),
        EVENT_POSITION_DISCONTINUITY(11),
        EVENT_PLAYBACK_PARAMETERS_CHANGED(12),
        EVENT_AVAILABLE_COMMANDS_CHANGED(13),
        EVENT_MEDIA_METADATA_CHANGED(14),
        EVENT_PLAYLIST_METADATA_CHANGED(15),
        EVENT_SEEK_BACK_INCREMENT_CHANGED(16),
        EVENT_SEEK_FORWARD_INCREMENT_CHANGED(17),
        EVENT_MAX_SEEK_TO_PREVIOUS_POSITION_CHANGED(18),
        EVENT_TRACK_SELECTION_PARAMETERS_CHANGED(19),
        EVENT_AUDIO_ATTRIBUTES_CHANGED(20),
        EVENT_AUDIO_SESSION_ID(21),
        EVENT_VOLUME_CHANGED(22),
        EVENT_SKIP_SILENCE_ENABLED_CHANGED(23),
        EVENT_SURFACE_SIZE_CHANGED(24),
        EVENT_VIDEO_SIZE_CHANGED(25),
        EVENT_RENDERED_FIRST_FRAME(26),
        EVENT_CUES(27),
        EVENT_METADATA(28),
        EVENT_DEVICE_INFO_CHANGED(29),
        EVENT_DEVICE_VOLUME_CHANGED(30);
    }

    /**
     * Called by the player for each video frame, since play registers this view as its
     * VideoFrameMetadataListener.
     */
    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        // Counting happens per frame about to be shown, so the reported fps follows rendered
        // frames rather than loaded data.
        frameRateMeter.incrementFrameCount()

        // A null codecs string shows as "-", and size reads like "1920x1080"; Format.NO_VALUE
        // dimensions would appear as -1.
        val info = PlayerBase.Info(
            method = "EXO, $scheme",
            format = format.codecs ?: "-",
            fps = "${frameRateMeter.frameRate} fps",
            bitrate = "${bandwidthMeter.kbps} kbps/s",
            size = format.run { "${width}x$height" }
        )

        // The copy is made only on request, because TextureView.getBitmap allocates a new bitmap
        // each call; a null bitmap (no surface yet) sends nothing.
        if (requestFrames) {
            textureView?.bitmap?.let {
                listener?.onVideoFrame(it)
            }
        }
        // Info goes out on every frame, whether or not a bitmap was sent.
        listener?.onInfo(info)
    }

    override var listener: VideoView.Listener? = null
    private val frameRateMeter = FrameRateMeter()
    private val bandwidthMeter = BandwidthMeter()
    /**
     * Set only by the private play and cleared by stop; volume changes and buffer queries do
     * nothing while it is null.
     */
    private var exoPlayer: ExoPlayer? = null
    private var requestFrames = false
    /**
     * Starts at 16x9 so onMeasure has a non-zero aspect before the player reports a real size.
     */
    private var videoSize = VideoSize(16, 9)
    /**
     * "ws" after play(DataSource), "http" after play(url, …), and reset to "" by stop; the
     * resource path leaves it unchanged.
     */
    override var scheme = ""
    var fitWidth = false
    /**
     * The setter requests layout so onMeasure and onLayout reapply size and rotation for the new
     * angle.
     */
    override var rotationAngle: RotationAngle = RotationAngle.ANGLE_0
        set(value) {
            field = value
            requestLayout()
        }

    override fun play(dataSource: DataSource) {
        Timber.d("play ${dataSource::class.java.simpleName}")
        scheme = "ws"

        // Attached before the source is built, so the meter sees every transfer of this data
        // source.
        dataSource.addTransferListener(bandwidthMeter)

        // The factory returns the same DataSource object each time; the Uri is empty because the
        // data source alone decides what is read.
        val progressiveMediaSource = ProgressiveMediaSource.Factory { dataSource }
            .createMediaSource(MediaItem.fromUri(Uri.EMPTY))

        play(progressiveMediaSource)
    }

    override fun play(url: String, authorizationHeader: String) {
        // Only the URL's scheme is logged.
        Timber.v("play ${Uri.parse(url).scheme}")
        scheme = "http"

        val progressiveMediaSource = ProgressiveMediaSource.Factory {
            // A new HTTP data source is made each time the factory is called, and each one gets
            // the meter and, when the header is non-empty, the Authorization property.
            DefaultHttpDataSource.Factory().createDataSource().apply {
                addTransferListener(bandwidthMeter)
                if (authorizationHeader.isNotEmpty()) {
                    setRequestProperty("Authorization", authorizationHeader)
                }
            }
        }
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

        play(progressiveMediaSource)
    }

    override fun play(resId: Int) {
        // Only this overload refuses to replace a player that is currently playing; the other two
        // always restart.
        if (exoPlayer?.isPlaying == true) return
        val rawFile = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .path(resId.toString())
            .build()
        Timber.d("play $rawFile")
        // The loader checks whether to keep loading after every 1024 bytes read from the resource.
        val mediaSource = ProgressiveMediaSource
            .Factory { RawResourceDataSource(context) }
            .setContinueLoadingCheckIntervalBytes(1024)
            .createMediaSource(MediaItem.fromUri(rawFile))

        play(mediaSource)
    }

    private fun play(mediaSource: MediaSource) {
        // The listener hears onPreparing before any old player is torn down.
        listener?.onPreparing()

        val renderersFactory = DefaultRenderersFactory(context)
            .setEnableDecoderFallback(true)

        // Durations are milliseconds: playback may start after 1 ms is buffered (100 ms after a
        // rebuffer), and the buffer is kept between 100 and 5120 ms. New values must keep
        // bufferForPlayback and bufferForPlaybackAfterRebuffer no larger than minBuffer, and
        // minBuffer no larger than maxBuffer, or the builder rejects them.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                100, // minBufferMs,
                5 * 1024, // maxBufferMs,
                1, // bufferForPlaybackMs,
                100 // bufferForPlaybackAfterRebufferMs
            )
            .build()

        // A player left from an earlier play is released, and its view removed, before a new one
        // is built.
        this.exoPlayer?.run {
            // The shared listener is detached first, so callbacks that read the exoPlayer field
            // stop coming from the player being released.
            removeListener(exoPlayerListener)
            release()
        }
        this.exoPlayer = null
        // Removes the old TextureView; a new one filling this layout is added just below.
        removeAllViews()

        textureView = TextureView(context)
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Within apply, the source is set and the listeners and texture view are attached before
        // prepare starts loading; playWhenReady makes playback begin once ready, and
        // REPEAT_MODE_ONE loops the single item.
        val exoPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .build().apply {

                playWhenReady = true
                setMediaSource(mediaSource)
                addListener(exoPlayerListener)
                setVideoFrameMetadataListener(this@ExoVideoView)
                setVideoTextureView(this@ExoVideoView.textureView)
                repeatMode = Player.REPEAT_MODE_ONE
                prepare()
            }
        this.exoPlayer = exoPlayer
        // Every new player starts muted; because setSpeakerEnabled acts only on the current
        // player, calling it before play has no lasting effect.
        setSpeakerEnabled(false)
    }

    override fun requestFrames(isEnabled: Boolean) {
        // Read on every frame by onVideoFrameAboutToBeRendered.
        requestFrames = isEnabled
    }

    override fun setSpeakerEnabled(isEnabled: Boolean) {
        exoPlayer?.run {
            // Volume is either full (1) or silent (0), with nothing in between.
            volume = if (isEnabled) 1f else 0f
        }
    }

    /**
     * Tears down the player and resets scheme only when one exists, but removes child views in
     * every case.
     */
    override fun stop() {
        if (exoPlayer != null) {
            Timber.v("stop")
            exoPlayer?.stop()
            exoPlayer?.release()
            exoPlayer?.clearVideoTextureView(textureView)
            exoPlayer?.removeListener(exoPlayerListener)
            exoPlayer = null
            scheme = ""
        }
        removeAllViews()
    }

    /**
     * Most overrides here only call the default implementation; the ones that report loading,
     * playback state, errors, the first frame or tracks to the listener, or store a new video
     * size, carry the behaviour.
     */
    inner class ExoPlayerListener : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onCues(cues: CueGroup) {
            super.onCues(cues)
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            super.onAudioAttributesChanged(audioAttributes)
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            // Sent with no value whenever loading starts or stops.
            listener?.onPlayerProgress()
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        /**
         * Progress values form a small protocol: while buffering, the player's buffered percentage
         * (0–100), or -1 with no player; 101 on READY, above any percentage, to mean ready. IDLE
         * and ENDED both report a stop.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> listener?.onPlaybackStop()
                Player.STATE_BUFFERING -> {
                    val value = (exoPlayer?.bufferedPercentage?.toFloat() ?: -1f)
                    listener?.onPlayerProgress(value)
                }
                Player.STATE_READY -> {
                    listener?.onPlayerProgress(101f)

                }
                Player.STATE_ENDED -> {
                    listener?.onPlaybackStop()
                    Timber.d("STATE_ENDED")
                }
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerError(error: PlaybackException) {
            // The log line depends on the code, but the listener always gets the raw error code
            // afterwards.
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_TIMEOUT -> Timber.e("ERROR_CODE_TIMEOUT")
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> Timber.e("${error.errorCodeName}: ${error.localizedMessage}")
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> Timber.e("ERROR_CODE_IO_BAD_HTTP_STATUS")
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> Timber.e("ERROR_CODE_PARSING_CONTAINER_MALFORMED")
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> Timber.e("ERROR_CODE_DECODER_INIT_FAILED")
                PlaybackException.ERROR_CODE_DECODING_FAILED -> Timber.e("ERROR_CODE_DECODING_FAILED")
                else -> Timber.e("Player error: ${error.errorCodeName}: ${error.localizedMessage}")
            }
            listener?.onPlaybackError(error.errorCode)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onPlaylistMetadataChanged(mediaMetadata)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onRenderedFirstFrame() {
            // Start is reported when the first frame is rendered, not when the state becomes
            // READY.
            listener?.onPlaybackStart()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            super.onSeekBackIncrementChanged(seekBackIncrementMs)
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            // True when at least one audio track is supported on this device, so a stream whose
            // audio can't be decoded counts as silent.
            listener?.onHasSound(tracks.isTypeSupported(C.TRACK_TYPE_AUDIO))
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            // A size with a zero side is ignored, keeping the last valid size (or the 16x9
            // default), so onMeasure never divides by a zero video height.
            if (videoSize.width != 0 && videoSize.height != 0) {
                this@ExoVideoView.videoSize = videoSize
                requestLayout()
            }
        }

        override fun onVolumeChanged(volume: Float) {
            super.onVolumeChanged(volume)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The texture gets this view's own bounds as passed in, and its rotation is set on each
        // layout, with the angle's value taken as degrees.
        textureView?.layout(left, top, right, bottom)
        textureView?.rotation = rotationAngle.value.toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure measures the child TextureView with the incoming specs; only this view's
        // own size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // s1 is the view's aspect and s2 the video's; s is a scale from video pixels to view
        // pixels, with the divisor's side swapped when isHorizontal() is false.
        val s1 = widthSize.toFloat() / heightSize
        val s2 = videoSize.width.toFloat() / videoSize.height
        // Example with isHorizontal() true, a 1080x1920 spec and 1920x1080 video: s1=0.5625 <
        // s2≈1.778. With fitWidth false the else branch gives s=1080/1920=0.5625, so 1080x608
        // (607.5 rounds up). With fitWidth true, s=1920/1080≈1.778, so 3413x1920, filling the
        // height and overflowing the width.
        val s: Float = when {
            fitWidth && s1 < s2 -> heightSize.toFloat() / if (rotationAngle.isHorizontal()) {
                videoSize.height
            } else {
                videoSize.width
            }
            !fitWidth && s1 > s2 -> heightSize.toFloat() / if (rotationAngle.isHorizontal()) {
                videoSize.height
            } else {
                videoSize.width
            }
            else -> widthSize.toFloat() / if (rotationAngle.isHorizontal()) {
                videoSize.width
            } else {
                videoSize.height
            }
        }
        val width = (s * videoSize.width)
        val height = (s * videoSize.height)
        setMeasuredDimension(width.roundToInt(), height.roundToInt())
    }
}
