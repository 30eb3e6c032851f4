/*
 * Implements the parts shared by all players: source ids, requested height, playback state, and
 * loading single snapshot frames for the live and archive views. Both snapshot methods ask the
 * client's media API for one frame. They decode it on the IO dispatcher and pass the bitmap,
 * waiting flags and an Info panel to the listener on the main thread. Only one snapshot load runs
 * at a time, because the previous snapshotLoading job is cancelled before a new one is assigned,
 * and destroy cancels the current one. lastFrame starts from the cached bitmap, is replaced by
 * each live snapshot, and is shown while loading and after archive failures.
 */
package com.pelrafen.an4.utils.players

import android.graphics.Bitmap
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.BitmapVideoFrame
import com.pelrafen.an4.utils.mjpeg.decode
import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

abstract class PlayerBase(
    val client: Client,
    val camera: Camera,
    val snapshotCache: BitmapCache,
    open val listener: Listener,
) : Player {

    override var keyframes = false

    override var liveSourceId: String = camera.id

    override var archSourceId: String = ""
    override var archStorageId: String? = null

    var speed: Int = 1

    override var state: Player.State = Player.State.Pause

    // Запрашиваемый размер картинки
    var size: Int = 1080

    // Идентификатор видеопотока
    var streamId: String = ""

    data class Info(
        var method: String = "",
        var format: String = "",
        var fps: String = "",
        var bitrate: String = "",
        var traffic: String = "",
        var size: String = "",
        var sizeRequest: String = "",
        var time: String = "",
        var timer: String = "",
        var subtitle: String = "",
        var buffering: String = "",
    ) {
        /**
         * Only fields that are not empty become lines, so the output order is fixed here rather
         * than by the declaration order. The trim drops the last newline, and an Info with every
         * field empty prints as an empty string.
         */
        override fun toString(): String {
            val str = StringBuilder()
            if (method.isNotEmpty()) str.append("✦\t$method\n")
            if (format.isNotEmpty()) str.append("➤\t$format\n")
            if (fps.isNotEmpty()) str.append("⇉\t$fps\n")
            if (bitrate.isNotEmpty()) str.append("⇊\t$bitrate\n")
            if (size.isNotEmpty()) str.append("⇲\t$size\n")
            if (sizeRequest.isNotEmpty()) str.append("⇱\t$sizeRequest\n")
            if (time.isNotEmpty()) str.append("⏱\t$time\n")
            if (timer.isNotEmpty()) str.append("⏲\t$timer\n")
            if (buffering.isNotEmpty()) str.append("⟳\t$buffering\n")
            if (traffic.isNotEmpty()) str.append("∑\t$traffic\n")
            if (subtitle.isNotEmpty()) str.append("\uD83D\uDDB9\t$subtitle\n")

            return str.trim().toString()
        }
    }

    interface Listener {
        fun onHasSubtitles(hasSubtitles: Boolean)
        fun onNewSubtitles(subtitles: String)
        fun onInfo(info: Info)
        fun onImage(bitmap: Bitmap?, blurred: Boolean = false)
        fun onImageOfBatch(bvf: BitmapVideoFrame, isLast: Boolean = false)
        fun onWaiting(value: Boolean)
        fun onTimeUpdated(time: Long)
        fun onStopPlayback()
        fun onStartPlayback()
        fun urlToShare(url: String)
    }

    /**
     * Holds an already created Job, so cancel can be called before the first load has been
     * started.
     */
    private var snapshotLoading: Job = Job()
    /**
     * Computed once from the liveSourceId value at construction, while snapshot() builds its key
     * again from the current liveSourceId.
     */
    val snapshotCacheKey = snapshotCache.makeKey(client.server.id, liveSourceId)

    /**
     * Needs snapshotCacheKey to be declared above it. With no cached entry, the frame starts with
     * a zero time.
     */
    var lastFrame: BitmapVideoFrame = BitmapVideoFrame(0L, snapshotCache[snapshotCacheKey])

    override fun setDesiredHeight(size: Int) {
        // Heights below 144 are raised to it, so 100 becomes 144 while 720 stays 720.
        this.size = size.coerceAtLeast(144)
    }

    override fun destroy() {
        Timber.i("✖ Destroy player: ${this::class.java.simpleName}")
        snapshotLoading.cancel()
    }

    override fun setSpeakerEnabled(isEnabled: Boolean) {}
    override fun setSpeakerDesired(isEnabled: Boolean) {}
    override fun setTargetFps(fps: Int) {}

    override fun onError(code: Int, message: String?) {
        Timber.e("player error code=$code, message=$message")
        listener.onWaiting(false)
    }

    override fun onVideoStart() {
        Timber.i("▶ start video: ${camera.displayName}, ${this::class.java.simpleName}")
        listener.onWaiting(false)
        listener.onStartPlayback()
    }

    override fun stop() {
        Timber.i("■ stop video: ${camera.displayName}, ${this::class.java.simpleName}")
        listener.onStopPlayback()
        // A player stopped while live goes back to Pause; one stopped in the archive goes to
        // Stopped.
        state = if (state.isLive) Player.State.Pause
        else Player.State.Stopped
    }

    override fun snapshot() {
        val key = snapshotCache.makeKey(client.server.id, liveSourceId)
        val cache = snapshotCache.getExpired(key, 1, TimeUnit.HOURS)
        // A cached bitmap wider than one pixel is shown at once as blurred, and no network request
        // is made.
        if (cache != null && cache.width > 1) {
            Timber.i("✰ snapshot from cache ${camera.displayName}, ${cache.height}p")
            listener.onImage(cache, true)
            displaySnapshotParamsCached(cache)
        } else {
            Timber.i("✰ snapshot load.. ${camera.displayName}, player=${this.hashCode()}")
            val start = Date().time
            snapshotLoading.cancel()
            snapshotLoading = client.media(liveSourceId)
                .frameLive(size)
                .map { it.decode() }
                // live frame is stamped with the local receive time
                .map { BitmapVideoFrame(Date().time, it.bitmap) }
                .filter { !state.isPlaying }
                .flowOn(Dispatchers.IO)
                .onStart {
                    // Before the request starts, the previous frame is shown blurred, with cached
                    // parameters and the waiting indicator.
                    listener.onImage(lastFrame.bitmap, true)
                    displaySnapshotParamsCached(lastFrame.bitmap)
                    listener.onWaiting(true)
                }.catch {
                    listener.onWaiting(false)
                    Timber.e(it, "⚠ error get snapshot ${camera.displayName}")
                }.onEach {
                    Timber.i("✰ snapshot loaded ${camera.displayName} for time ${
                        it.dateUtc.readableTime()
                    }, state=$state, ${cache?.height}p")
                    lastFrame = it
                    // The cache is updated even when the state check below finds playback already
                    // running, so the next snapshot() can use this bitmap.
                    it.bitmap?.let { b -> snapshotCache.put(key, b) }
                    // Checked again on the main thread, because the state can change between the
                    // IO filter and delivery here.
                    if (!state.isPlaying) {
                        listener.onWaiting(false)
                        listener.onImage(lastFrame.bitmap, false)
                        // Loading time is measured from the start of the call, so a start of 1000
                        // and a now of 1350 show "350 ms".
                        displaySnapshotParams(lastFrame, size, Date().time - start)
                        listener.onTimeUpdated(it.dateUtc)
                    }
                }.launchIn(CoroutineScope(Dispatchers.Main))
        }
    }

    override fun snapshot(time: Long) {
        // Times of zero or below are ignored, and the current snapshot job is left running.
        if (time <= 0) return
        Timber.i("navigate archive to ${time.readableTime()}")
        listener.onWaiting(true)
        val start = Date().time
        snapshotLoading.cancel()
        // Archive frames are addressed by the live source together with the archive source and
        // storage, at the given time.
        snapshotLoading = client.media(liveSourceId, archSourceId, archStorageId)
            .frameArchive(size, time)
            .map { it.decode() }
            .filter { !state.isPlaying }
            .onEach {
                Timber.i("✰ snapshot loaded ${camera.displayName} for time ${it.dateUtc.readableTime()}")
                displaySnapshotParams(it, size, Date().time - start)
                listener.onImage(it.bitmap, false)
                listener.onWaiting(false)
            }.catch {
                Timber.e(it, "✰ snapshot failed: ${camera.displayName} for time ${time.readableTime()}")
                listener.onImage(lastFrame.bitmap, false)
                listener.onWaiting(false)
                displaySnapshotParamsCached(lastFrame.bitmap)
            }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    override fun snapshots(times: Collection<Long>) {
    }

    private fun displaySnapshotParamsCached(bitmap: Bitmap?) {
        if (bitmap == null) return

        listener.onInfo(Info(
            format = "cached snapshot",
            size = "${bitmap.width}x${bitmap.height}",
        ))
    }

    /**
     * requestSize is the height sent with the request, and the size field shows the actual bitmap
     * dimensions for comparison.
     */
    private fun displaySnapshotParams(bvf: BitmapVideoFrame, requestSize: Int, loadingTime: Long) {
        listener.onInfo(Info(
            format = "snapshot",
            size = "${bvf.bitmap?.width}x${bvf.bitmap?.height}",
            sizeRequest = requestSize.toString(),
            time = df.format(Date(bvf.dateUtc)),
            timer = "$loadingTime ms",
        ))
    }

    /**
     * Formats frame times for the Info panel in the default locale, while readableTime formats
     * them for log messages.
     */
    private val df = DateFormat.getDateTimeInstance()
    private fun Long.readableTime(): String = AxxonNextDateTime(this).toLocalDateTimeString()
}
