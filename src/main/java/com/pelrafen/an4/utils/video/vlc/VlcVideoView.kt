/*
 * Plays a stream URL through libVLC onto this SurfaceView and reports playback events to a
 * VideoView.Listener. Each new URL tears down the current MediaPlayer and builds a fresh one from
 * the libVLC instance chosen for the current rotation. The view sizes itself to the video track.
 * On the first TimeChanged after a play or a buffering event, it starts two flows in a coroutine
 * scope that is cancelled on stop: player statistics twice a second, and timestamps scraped from
 * logcat subtitle lines. Separately, frames can be captured with PixelCopy in a loop on the view's
 * Handler while the request flag stays set.
 */
package com.pelrafen.an4.utils.video.vlc

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.view.PixelCopy
import android.view.SurfaceView
import androidx.annotation.RequiresApi
import androidx.media3.datasource.DataSource
import com.pelrafen.an4.App
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.tickerFlow
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.*
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout
import timber.log.Timber

class VlcVideoView : SurfaceView, VideoView, MediaPlayer.EventListener, IVLCVout.OnNewVideoLayoutListener {
    override var scheme: String = ""
    /**
     * Set true on the first TimeChanged and cleared by play and by every Buffering event, so the
     * next TimeChanged fires onPlaybackStart again and restarts the info and time flows.
     */
    private var isPlaying = false
    override var listener: VideoView.Listener? = null
    private var lastUrl = ""
    private var lastAuthHeader = ""

    /**
     * Last buffering percentage from VLC; infoUpdates also reads it to show buffering when no new
     * pictures were displayed.
     */
    private var buffering = 0F
    /**
     * Count of displayed pictures at the previous info tick; the difference to the current count
     * gives pictures per tick.
     */
    var lastImagesShown = 0

    private var speakerEnabled = false

    override var rotationAngle = RotationAngle.ANGLE_0
        set(value) {
            field = value
            requestLayout()
            // The new libVLC instance is only used by the next MediaPlayer built in play, so a
            // running stream is stopped and replayed with the stored URL; when nothing is playing,
            // the angle applies on the next play.
            libVLC = App.component.libVlcProvider().get(rotationAngle)

            if (mMediaPlayer.isPlaying) {
                stop()
                play(lastUrl, lastAuthHeader)
            }
        }

    private var libVLC = App.component.libVlcProvider().get(rotationAngle)
    var mMediaPlayer = MediaPlayer(libVLC)
    /**
     * Recreated on TimeChanged because a cancelled scope cannot launch the flows again.
     */
    private var scope= CoroutineScope(Dispatchers.IO)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private var requestDewarpFrameFlag = false
    /**
     * Handler bound to the looper of the thread that builds the view; PixelCopy callbacks and the
     * delayed frame requests both run there.
     */
    private val mHandler = Handler()

    companion object {
        val VLC_ERROR_STOP = 123
        val SSE_ERROR = 124
        val SPU_ERROR = 125
        val ARCHIVE_END = 1

        @RequiresApi(Build.VERSION_CODES.N)
        private fun requestH264Frame(view: VlcVideoView, function: (Bitmap) -> Unit) {
            // A new bitmap of the current video size is allocated for every request; if PixelCopy
            // cannot even be started, the loop retries after 100 ms instead of stopping.
            val videoSize = view.getVideoSize()
            val bitmap = Bitmap.createBitmap(
                videoSize.width,
                videoSize.height,
                Bitmap.Config.ARGB_8888,
            )
            val startTimestamp = System.currentTimeMillis()
            try {
                PixelCopy.request(
                    view,
                    bitmap,
                    { copyResult -> onBitmapCopied(startTimestamp, 18, view, function, bitmap, copyResult) },
                    view.mHandler,
                )
            } catch (e: Exception) {
                Timber.e(e, "get bitmap from vlc error")
                view.recursiveRequestH264Frame(100, function)
            }
        }

        // Schedules the next copy so that frames keep coming at roughly the given interval
        @RequiresApi(Build.VERSION_CODES.N)
        private fun onBitmapCopied(startTimestamp: Long, delay: Long, view: VlcVideoView, function: (Bitmap) -> Unit, bitmap: Bitmap, copyResult: Int) {
            val performanceNs = System.currentTimeMillis() - startTimestamp
            // Worked example with delay 18: a copy taking 5 ms schedules the next one after 13 ms,
            // while one taking 30 ms schedules it at once.
            val nextDelay = (delay - performanceNs).coerceAtLeast(0)
            if (copyResult == PixelCopy.SUCCESS) {
                val late = performanceNs - delay
                // Logs only when the copy ran more than twice the delay over time, e.g. with delay
                // 18 a copy longer than 54 ms.
                if (late > 2 * delay) {
                    val lateString = if (late > 0) "(${late}ms late)" else ""
                    Timber.d("get bitmap from vlc: ${performanceNs}ms $lateString")
                }
                // Checked again because frames may have been switched off while the copy was in
                // flight; the bitmap is then dropped.
                if (view.requestDewarpFrameFlag) {
                    function(bitmap)
                }
            } else {
                Timber.e("get bitmap from vlc error: $copyResult")
            }
            // A failed copy does not end the loop; only clearing the flag does.
            if (view.requestDewarpFrameFlag) {
                view.recursiveRequestH264Frame(nextDelay, function)
            }
        }
    }

    override fun stop() {
        mMediaPlayer.stop()
        mMediaPlayer.vlcVout.detachViews()
        mMediaPlayer.setEventListener(null)
        // Cancelling the scope ends both flows, and the time flow's onCompletion destroys its
        // logcat process.
        scope.cancel()
        this@VlcVideoView.holder.setKeepScreenOn(false)
    }

    private fun enableSubtitles() {
        try {
            val tracks = mMediaPlayer.spuTracks!!.requireNoNulls()
            // Picks the first real track whose name contains "timestamp", ignoring case; a null
            // track list or no match throws, is only logged, and leaves subtitles off.
            val subtitleTrackDescription = tracks.first { it.id != -1 && it.name.contains("timestamp", true) }
            mMediaPlayer.setSpuTrack(subtitleTrackDescription.id)
            Timber.i("subtitles enabled. Track: ${subtitleTrackDescription.id}. ${subtitleTrackDescription.name}")
        } catch (e: Exception) {
            Timber.e("error enable subtitles")
        }
    }

    override fun play(url: String, authorizationHeader: String) {
        Timber.d("play $url")
        this.scheme = Uri.parse(url).scheme ?: ""
        when {
            (mMediaPlayer.isPlaying && url == lastUrl) -> {
                mMediaPlayer.play()
            }

            else -> {
                // The old player is stopped and released before a new one is built, so listener,
                // view attachment and volume are all set afresh on the new instance.
                stop()
                mMediaPlayer.release()
                this.lastUrl = url
                this.lastAuthHeader = authorizationHeader
                mMediaPlayer = MediaPlayer(libVLC)
                mMediaPlayer.setEventListener(this)
                mMediaPlayer.vlcVout.setVideoView(this)
                mMediaPlayer.vlcVout.attachViews(this)
                mMediaPlayer.play(Uri.parse(url))
                // A disabled speaker sets volume 1 rather than 0.
                mMediaPlayer.setVolume(if (speakerEnabled) 100 else 1)
                this@VlcVideoView.holder.setKeepScreenOn(true)
                isPlaying = false
            }
        }
    }


    /**
     * Measure specs are ignored; the view takes the video size and tells VLC the same window size,
     * e.g. 1920x1080 at a vertical angle measures 1080x1920.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val videoSize = getVideoSize()

        if (videoSize.width * videoSize.height == 0) {
            Timber.e("updateVideoSurfaces: invalid size")
            setMeasuredDimension(1, 1)
            mMediaPlayer.vlcVout.setWindowSize(1, 1)
            return
        }

        mMediaPlayer.vlcVout.setWindowSize(videoSize.width, videoSize.height)
        setMeasuredDimension(videoSize.width, videoSize.height)
    }

    internal fun getVideoSize(): Size {
        // A missing track or a zero dimension falls back to 1920x1080, and smaller values are
        // raised to 16x9; width and height are swapped for vertical angles.
        var width = mMediaPlayer.currentVideoTrack?.width ?: 0
        if (width == 0) width = 1920
        width = width.coerceAtLeast(16)

        var heigth = mMediaPlayer.currentVideoTrack?.height ?: 0
        if (heigth == 0) heigth = 1080
        heigth = heigth.coerceAtLeast(9)

        return if (rotationAngle.isVertical()) {
            Size(heigth, width)
        } else {
            Size(width, heigth)
        }
    }

    override fun onEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Playing -> {
                Timber.d("VLC >> Playing")
                // Relayout lets onMeasure pick up the real track size once it is known.
                requestLayout()
            }

            MediaPlayer.Event.Opening -> {
                listener?.onPreparing()
            }

            MediaPlayer.Event.Stopped -> {
                listener?.onPlaybackStop()
                // EndReached only notifies and leaves the flows running, while Stopped also
                // cancels them.
                scope.cancel()
            }

            MediaPlayer.Event.EndReached -> {
                listener?.onPlaybackStop()
            }

            MediaPlayer.Event.EncounteredError -> {
                listener?.onPlaybackError(0)
            }

            MediaPlayer.Event.Buffering -> {
                val newBufering = event.buffering
                isPlaying = false

                if (buffering != newBufering) {
                    buffering = newBufering
                    // Only a changed value is forwarded, and only within 0 to under 100, so a
                    // final 100 is never reported.
                    if (buffering >= 0F && buffering < 100F) {
                        listener?.onPlayerProgress(event.buffering)
                    }
                }
            }

            MediaPlayer.Event.TimeChanged -> {
                if (!isPlaying) {
                    isPlaying = true
                    listener?.onPlaybackStart()
                    listener?.onHasSound(mMediaPlayer.audioTracksCount > 0)

                    enableSubtitles()
                    // Drops the flows of the previous playing cycle before starting new ones.
                    scope.cancel()
                    scope = CoroutineScope(Dispatchers.IO)

                    infoUpdates()
                        .onEach {  info ->
                            listener?.onInfo(info)
                        }
                        .catch { Timber.e(it) }
                        .launchIn(scope)

                    timeUpdates()
                        .onEach { listener?.onTimeUpdatedByVlc(it) }
                        .catch { Timber.e(it) }
                        .launchIn(scope)
                }
            }
        }
    }

    override fun onNewVideoLayout(vout: IVLCVout, width: Int, height: Int, visibleWidth: Int, visibleHeight: Int, sarNum: Int, sarDen: Int) {
        Timber.i("onNewVideoLayout: wh=$width/$height vwh=$visibleWidth/$visibleHeight")
    }

    private var logcatProcess: Process? = null

    fun infoUpdates(): Flow<PlayerBase.Info> {
        Timber.d("startAskingInfo")
        lastImagesShown = 0

        val updatesPerSecond = 2F
        // 2 updates per second gives a 500 ms tick; the ticker value divided by 2 is the playing
        // time, e.g. value 7 gives 3.5, shown as 3 seconds.
        val updateIntervalMs = (1000 / updatesPerSecond).roundToLong()

        return tickerFlow(updateIntervalMs.toDuration(DurationUnit.MILLISECONDS))
            .map { it.toInt() / updatesPerSecond }
            .map { time ->
                val size = getVideoSize()
                val scheme = "VLC, ${this@VlcVideoView.scheme}"
                val size_ = "${size.width}x${size.height}"
                val playingTime = StringUtils.formatSecondsToHHMMSS(context, time.toLong())
                PlayerBase.Info(scheme, size = size_, time = playingTime).apply {
                    mMediaPlayer.currentVideoTrack?.let {
                        format = it.originalCodec
                    }

                    mMediaPlayer.media?.stats?.let { stats ->
                        with(stats.displayedPictures - lastImagesShown) {
                            if (this > 0) {
                                // Pictures since the last tick times 2, e.g. 12 new pictures give
                                // "24 fps".
                                fps = "${(this * updatesPerSecond).roundToLong()} fps"
                            }
                            if (this == 0 && this@VlcVideoView.buffering > 0F) {
                                buffering = "Buffering: ${String.format("%.1f", this@VlcVideoView.buffering)}%"
                            }
                        }

                        with(stats.inputBitrate) {
                            if (this > 0F) {
                                // The input bitrate is multiplied by 8,000,000 before formatting,
                                // e.g. 0.5 becomes 4,000,000, and "it/sec" is appended to the
                                // formatted size.
                                bitrate = "${
                                    StringUtils.readableFileSize((this * 1_000_000f * 8).roundToLong())
                                }it/sec"
                            }
                        }

                        with(stats.readBytes) {
                            if (this > 0) {
                                traffic = stats.readBytes.let { StringUtils.readableFileSize(it.toLong()) }
                            }
                        }

                        if (mMediaPlayer.spuTracksCount > 0) {
                            // Shown as the track id plus one over the track count, e.g. id 2 of 4
                            // gives "3/4".
                            subtitle = mMediaPlayer.spuTrack.inc().toString() + "/" + mMediaPlayer.spuTracksCount.toString()
                        }

                        // Stored after reading so the next tick measures only newer pictures.
                        lastImagesShown = stats.displayedPictures
                    }
                }
            }
    }

    private fun hasSubtitles(): Boolean {
        return mMediaPlayer.spuTracksCount > 0
    }

    /**
     * The subtitle check runs when the flow is built, at TimeChanged; without subtitle tracks an
     * empty flow completes at once. Otherwise the flow reads logcat, takes the text after the last
     * "feivur subtitle: " prefix, strips quotes, parses it and emits its UTC time, dropping
     * repeats.
     */
    private fun timeUpdates(): Flow<Long> = if (hasSubtitles()) {
        // Any earlier reader's process is destroyed before a new one is started.
        logcatProcess?.destroy()
        // Holds this reader's own process so cleanup never destroys one started by a later call.
        var ownProcess: Process? = null
        flow {
            try {
                val commandLog = "logcat"
                val logcatProcess = Runtime.getRuntime().exec(commandLog)
                ownProcess = logcatProcess
                // Locked on the view, the same lock killLogcatProcess uses to clear the shared
                // field.
                synchronized(this@VlcVideoView) { this@VlcVideoView.logcatProcess = logcatProcess }
                val bufferedReader = BufferedReader(InputStreamReader(logcatProcess.inputStream))
                var line = ""
                // Reading ends only when logcat's output closes, for example after the process is
                // destroyed.
                while (bufferedReader.readLine().also { if (it != null) line = it } != null) {
                    val timestamp = line.substringAfterLast("feivur subtitle: ", "").replace("\"", "").trim()
                    if (timestamp.isNotEmpty()) {
                        try {
                            emit(AxxonNextDateTime(timestamp).dateUtc)
                        } catch (e: Exception) {
                            // lines whose timestamp cannot be parsed are skipped
                        }
                    }
                }
            } catch (e: IOException) {
                Timber.e(e, "logcatProcess error")
                killLogcatProcess(ownProcess)
            }
        }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onCompletion { killLogcatProcess(ownProcess) }
    } else flow {  }

    /** Destroys the reader's own [process]; a newer reader's process stays. */
    private fun killLogcatProcess(process: Process?) {
        if (process == null) return
        Timber.i("logcatProcess destroy")
        process.destroy()
        // Clears the shared field only when it still points at this exact process.
        synchronized(this) { if (logcatProcess === process) logcatProcess = null }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The player is neither stopped nor released here; it only stops sending events and
        // drawing to this view until play attaches a new player.
        mMediaPlayer.setEventListener(null)
        mMediaPlayer.vlcVout.detachViews()
    }

    override fun setSpeakerEnabled(isEnabled: Boolean) {
        speakerEnabled = isEnabled
        mMediaPlayer.setVolume(if (isEnabled) 100 else 1)
    }

    /**
     * These sources are accepted but do nothing in this view.
     */
    override fun play(resId: Int) {}
    override fun play(dataSource: DataSource) {}

    override fun requestFrames(isEnabled: Boolean) {
        // Below Android N frames are never captured and the flag stays unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        // Disabling only clears this flag; the loop ends at its next copy callback.
        requestDewarpFrameFlag = isEnabled
        if (isEnabled) {
            Timber.d("start vlc frame requests")
            recursiveRequestH264Frame(0) { listener?.onVideoFrame(it) }
        } else {
            Timber.d("stop vlc frame requests")
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun recursiveRequestH264Frame(delay: Long, listener: (Bitmap) -> Unit) {
        // Each request schedules the next from its callback, so the loop runs on mHandler's thread
        // without recursion on the stack.
        mHandler.postDelayed({ requestH264Frame(this, listener) }, delay)
    }
}
