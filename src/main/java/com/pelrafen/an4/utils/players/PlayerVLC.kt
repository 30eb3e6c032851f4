/*
 * Drives playback of one camera by turning archive and live requests into stream URLs that go to
 * the listener. playArchive builds an MP4 archive URL; once video starts in archive state,
 * onVideoStart opens a server-sent time stream whose timestamps feed listener.onTimeUpdated.
 * playLive cancels that stream and reports the previous stream id as stopped. It registers a new
 * id only if the playback manager allows it, and otherwise shows a snapshot. stop clears the
 * listener, the time job and the stream registration.
 */
package com.pelrafen.an4.utils.players

import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.video.vlc.VlcVideoView
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.Statistic
import timber.log.Timber
import java.io.EOFException
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.runBlocking

class PlayerVLC(
    client: Client,
    camera: Camera,
    snapshotCache: BitmapCache,
    private val playbackManager: PlaybackManager,
    private val statistic: Statistic?,
    override val listener: Listener,
    private var liveRtspOverHttp: Boolean = false,
) : PlayerBase(client, camera, snapshotCache, listener) {

    /**
     * Starts as an empty Job so cancel() is valid before any time stream has been launched.
     */
    private var askingCurrentTime: Job = Job()

    private fun askCurrentTimeSSE(mediaApiExt: ClientApi.Media.MediaExt) {
        Timber.d("askCurrentTimeSSE, archSourceId=$archSourceId")
        // Cancelling first keeps a single collection updating the listener at a time.
        askingCurrentTime.cancel()
        askingCurrentTime = mediaApiExt
            .currentTime(
                camera.uuid,
                archSourceId,
            )
            .retry(3) {
                // Up to three retries follow a failure; EOFException ends retrying so it reaches
                // catch as ARCHIVE_END.
                Timber.e(it, "Error asking sse timestamps, retry..")
                // no point retrying once the archive end is reached
                it !is EOFException
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { timestamp -> listener.onTimeUpdated(timestamp) }
            .catch { e ->
                if (e is EOFException) {
                    Timber.e(e, "Archive end reached")
                    // Failures after retries go to onError as a VlcVideoView code rather than
                    // propagating; collection runs on the Main dispatcher.
                    onError(VlcVideoView.ARCHIVE_END, e.message)
                } else {
                    Timber.e(e, "Error asking sse timestamps")
                    onError(VlcVideoView.SSE_ERROR, e.message)
                }
            }
            .launchIn(CoroutineScope(Dispatchers.Main))
    }

    /**
     * Epoch milliseconds, which the time zone does not change; used as the live position.
     */
    private fun now(): Long = Calendar
        .getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    private fun startAskCurrentTime() {
        Timber.d("startAskCurrentTime")
        // Without the media extension no time stream starts, so archive time is never updated.
        val mediaApiExt = client.media(archSourceId).ext() ?: return
        askCurrentTimeSSE(mediaApiExt)
    }

    override fun onVideoStart() {
        super.onVideoStart()
        listener.onStartPlayback()
        // Only archive playback needs server time; live uses now().
        if (state == Player.State.Archive) {
            startAskCurrentTime()
        }
    }

    override fun playArchive(time: Long, speed: Int) {
        state = Player.State.Archive
        // Blocks the calling thread until the URL is built on the IO dispatcher; speed 2 becomes
        // 2.0f.
        val videoUrl = runBlocking(Dispatchers.IO) {
            client
                .mediaUrl()
                .archiveMp4(
                    archSourceId,
                    archStorageId,
                    camera.uuid,
                    time,
                    speed.toFloat(),
                    keyframes,
                )
        }
        Timber.i("playArchive, video url: $videoUrl")
        listener.playUrl(videoUrl)
        listener.urlToShare(videoUrl)
    }

    override fun playLive() {
        askingCurrentTime.cancel()
        // The old id is reported stopped before the new id is checked with canPlay.
        playbackManager.stopped(streamId)
        streamId = UUID.randomUUID().toString()
        if (!playbackManager.canPlay(streamId, statistic)) {
            Timber.w("Cannot play, active playbacks limit reached")
            // When refused, state stays unchanged and a snapshot is shown.
            snapshot()
            return
        }
        playbackManager.started(streamId, statistic)
        state = Player.State.Live
        runBlocking(Dispatchers.IO) {
            (
                    if (!liveRtspOverHttp || client.server.isCloud()
                    ) {
                        client
                            .mediaUrl()
                            .liveH264(liveSourceId, keyframes)
                    } else try {
                        client
                            .mediaUrl()
                            .liveRtsp(liveSourceId)
                    } catch (e: Exception) {
                        Timber.e(e, "Error get rtsp config")
                        listener.onStopPlayback()
                        onError(0, e.message)
                        return@runBlocking
                    }
                    )
                ?.also {
                    // A null URL skips these listener calls.
                    Timber.i("playLive ${camera.displayName}, video url: $it")
                    listener.playUrl(it)
                    listener.urlToShare(it)
                    listener.onTimeUpdated(now())
                }
        }
    }

    override fun stop() {
        super.stop()
        listener.stop()
        askingCurrentTime.cancel()
        // The empty string clears the shared URL.
        listener.urlToShare("")
        playbackManager.stopped(streamId)
        listener.urlToShare("")
    }

    /**
     * Adds callbacks for handing a URL to the video view and stopping it.
     */
    interface Listener : PlayerBase.Listener {
        fun playUrl(videoUrl: String)
        fun stop()
    }
}
