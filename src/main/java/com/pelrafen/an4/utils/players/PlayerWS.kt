/*
 * Plays one camera's live or archive video, and fetches batches of still images, over a websocket
 * media channel. A play call opens the channel connection once and starts a single listener if
 * none is active. It then makes a fresh stream id, hands a new BufferDataSource to the listener
 * and sends the matching request. Incoming packets are parsed and kept only when they belong to
 * the current stream id or the snapshot batch id. Each kept packet goes to the subtitle,
 * still-image or video-byte handler. stop() sends a Stop request for the stream id, clears it and
 * closes the data source.
 */
package com.pelrafen.an4.utils.players

import android.graphics.BitmapFactory
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlaybackException
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.BitmapVideoFrame
import com.pelrafen.an4.utils.video.BandwidthMeter
import com.pelrafen.an4.utils.video.exo.BufferDataSource
import com.pelrafen.an4.utils.video.exo.SimpleTransferListener
import com.pelrafen.api.common.Client
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.axxonnext.ws.Packet
import com.pelrafen.model.axxonnext.ws.Request
import java.nio.BufferOverflowException
import java.util.Date
import java.util.UUID
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString
import timber.log.Timber

@OptIn(UnstableApi::class)
class PlayerWS(
    client: Client,
    camera: Camera,
    snapshotCache : BitmapCache,
    private val playbackManager: PlaybackManager,
    private val statistic: Statistic?,
    override val listener: Listener
) : PlayerBase(client, camera, snapshotCache,listener)  {

    companion object {
        private val header_mjpeg = "FFD8FFFE".decodeHex()
    }


    //region Fields
    private val channel = client.media(liveSourceId, archSourceId, archStorageId).ext()?.mediaChannel()
    /**
     * Created already cancelled so the field holds an inactive job before the first connection is
     * launched.
     */
    private var connectionJob: Job = Job().apply { cancel() }
    /**
     * listenWebsocket only starts a new collector while this job is not active, so stop()
     * cancelling it, or the collector ending, lets the next play call listen again.
     */
    private var receivingJob: Job = Job().apply { cancel() }
    /**
     * Time of the last packet reported through onTimeUpdated; handleVideoData also uses it to
     * resume archive playback after a data-source error.
     */
    private var lastTime: Long = 0L
    /**
     * Set by the connection flow's emissions and completion; connectMediaChannel returns early
     * while it is true.
     */
    private var connected = false
    private var startedAt: Long = 0L
    /**
     * Makes onHasSubtitles(true) fire once, on the first subtitle packet.
     */
    private var hasSubtitles: Boolean = false
    private val bandwidthMeter = BandwidthMeter()
    /**
     * A var because destroy() cancels it and puts a fresh scope in its place.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Counts down as batch frames arrive; reaching 0 marks the last frame of the batch.
     */
    private var snapshotsExpected = 0
    /**
     * An empty value means no snapshot batch is pending; packets carrying this id are treated as
     * batch frames.
     */
    internal var snapshotsStreamId = ""
    /**
     * Each play call closes the previous data source and makes a new one; stop() closes it and
     * sets it to null.
     */
    private var dataSource: BufferDataSource? = null
    // endregion Fields

    private fun bitmap(packet: Packet) = BitmapFactory
        .decodeByteArray(packet.payload.toByteArray(), 0, packet.payload.size)

    /**
     * Pairs the decoded bitmap with the packet's time, so batch frames can be matched to the times
     * that were requested.
     */
    private fun bitmapVideoFrame(packet: Packet) = BitmapVideoFrame(
        dateUtc = packet.time,
        bitmap = bitmap(packet)
    )

    /**
     * Sized at a tenth of width times height, clamped to 100,000..1,000,000 bytes. For example,
     * 1920x1080 gives 207,360; 640x480 gives 30,720, raised to 100,000; a null statistic gives 0,
     * which also becomes 100,000.
     */
    private fun calcBufferSize(statistic: Statistic?) = ((statistic?.width ?: 0) * (statistic?.height ?: 0) * 0.1f)
        .roundToInt().coerceIn(100_000..1_000_000)

    /**
     * A single emission on IO is flat-mapped into channel.connection(). Each emission marks the
     * channel connected and completion clears the flag, including on cancellation. Errors are
     * logged and swallowed, so the job simply ends.
     */
    @ExperimentalCoroutinesApi
    private fun connectMediaChannel() {
        if (connected) {
            Timber.d("skip Media channel connection: mediaChannelConnected==true")
            return
        }
        channel ?: return
        connectionJob = flow { emit(0) }
            .flowOn(Dispatchers.IO)
            .flatMapMerge {
                channel.connection()
            }
            .onEach {
                Timber.i("Media channel OPENED")
                connected = true
            }.onCompletion {
                Timber.i("Media channel CLOSED")
                connected = false
            }.catch {
                Timber.e(it, "error open media channel")
            }.launchIn(coroutineScope)
    }

    private fun handleAsSnapshot(packet: Packet) {
        Timber.d("<< received snapshot at ${Date(packet.time)}")
        // With 3 distinct times requested, the third batch frame drops the count to 0, flags
        // isLast and clears the id, so any later packet with that id fails the filter in
        // listenWebsocket.
        if (snapshotsStreamId == packet.streamId) {
            val frame = bitmapVideoFrame(packet)
            snapshotsExpected--
            val isLast = snapshotsExpected == 0
            if (isLast) {
                snapshotsStreamId = ""
            }
            listener.onImageOfBatch(
                frame, isLast
            )
        } else {
            // A packet from the playing stream that starts with the header is shown as a single
            // image, ends the waiting state and advances the time.
            val bitmap = bitmap(packet)
            listener.onImage(bitmap)
            listener.onWaiting(false)
            updateTime(packet.time)
        }
    }

    private fun handleAsSubtitles(packet: Packet) {
        // The payload is decoded as UTF-8, and literal backslash-n pairs become real line breaks.
        val subtitles = packet.payload.toByteArray().decodeToString().replace("\\n" ,"\n")
        if (!hasSubtitles) {
            listener.onHasSubtitles(true)
            hasSubtitles = true
        }
        listener.onNewSubtitles(subtitles)
    }

    private fun handleVideoData(packet: Packet) {
        val bytes = packet.payload.toByteArray()
        // Overflow and playback exceptions are reported and rethrown, which sends them to
        // retryWhen in listenWebsocket.
        try {
            dataSource?.add(bytes)
        } catch (be: BufferOverflowException) {
            Timber.e(be)
            onError(0, "Buffer overflow!")
            throw be
        } catch (ex: ExoPlaybackException) {
            Timber.e(ex)
            onError(1,"Error playback error")
            throw ex
        } catch (e: Exception) {
            // Read before stop(), because stop() resets the player state. Any other exception
            // stops the player and restarts it in the same mode; archive playback resumes from
            // lastTime.
            val wasPlaying = state.isPlaying
            val wasLive = state.isLive
            stop()
            if (wasPlaying) {
                Timber.d("Restart video")
                if (wasLive) playLive() else playArchive(lastTime, speed)
            }
        }
        bandwidthMeter.put(bytes.size)
        updateTime(packet.time)
    }

    /**
     * The size check keeps the four-byte slice from going past a shorter payload.
     */
    private fun isMjpeg(packet: Packet) =
        packet.payload.size >= 4 &&
                header_mjpeg == packet.payload.toByteArray().toByteString(0, 4)

    /**
     * Only one collector runs at a time. Each raw message is parsed, filtered by stream id and
     * dispatched, and failures are retried before they are reported.
     */
    private fun listenWebsocket() {
        channel ?: return
        if (receivingJob.isActive) return
        receivingJob.cancel()
        receivingJob = channel.listen()
            .onStart { Timber.d("listen: start.. ${receivingJob.hashCode()}") }
            .map {
                try {
                    Packet.parse(it.toByteString())
                } catch (e: Exception) {
                    // The raw bytes are logged as text for diagnosis, and the exception is
                    // rethrown so retryWhen handles it.
                    Timber.e(it.decodeToString())
                    throw e
                }
            }.catch { Timber.e(it, "Websocket packet parse error"); throw it }
            .filter { it.streamId == streamId || it.streamId == snapshotsStreamId }
            .onEach { packet ->
                when {
                    packet.isSubtitles -> handleAsSubtitles(packet)
                    isMjpeg(packet) -> handleAsSnapshot(packet)
                    else -> handleVideoData(packet)
                }
            }
            .retryWhen { cause, attempt ->
                Timber.e(cause,"video receiving error, attempt: $attempt")
                delay(50.milliseconds)
                attempt < 10
            }
            .catch {
                Timber.e(it, "listen error")
                onError(1,"websocket receiving error")
            }
            .onCompletion { Timber.d("listen finished ${receivingJob.hashCode()}") }
            .launchIn(coroutineScope)
    }

    private fun updateTime(newTime: Long) {
        // Listeners are only notified when the time changes.
        if (newTime == lastTime) return
        listener.onTimeUpdated(newTime)
        lastTime = newTime
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the scope ends the connection and listening jobs; their onCompletion clears
        // the connected flag. The fresh scope lets later play calls launch again.
        coroutineScope.cancel()
        coroutineScope = CoroutineScope(Dispatchers.IO)
    }

    override fun playArchive(time: Long, speed: Int) {
        // Only logs when there is no channel; the later channel?.send calls then do nothing.
        channel ?: Timber.w("No websocket!")
        connectMediaChannel()
        // Releases the old stream id before a new one replaces it. Unlike playLive, this path does
        // not call canPlay or started.
        playbackManager.stopped(streamId)
        streamId = UUID.randomUUID().toString()
        Timber.i("playArchive, streamId=${streamId}, cameraId=${camera.id}")
        state = Player.State.Archive
        listener.onWaiting(true)
        startedAt = Date().time
        dataSource?.close()
        // Handed to the listener before the request is sent, so playback can read bytes as soon as
        // they arrive.
        dataSource = BufferDataSource(calcBufferSize(statistic), ByteTransferListener())
            .also { listener.play(it) }
        listenWebsocket()
        coroutineScope.launch {
            channel?.send(Request.VideoArchive(
                storageId = archStorageId ?: "",
                initialTime = AxxonNextDateTime(time).toServerTimeString(),
                sourceId = archSourceId,
                keyFrames = false,
                speed = speed,
                streamId = streamId
            ))
        }
    }

    override fun playLive() {
        channel ?: Timber.w("No websocket!")
        connectMediaChannel()
        // Stopping first sends a Stop request for the old stream before a new id is made.
        if (state.isPlaying) {
            Timber.w("Play when already play!")
            stop()
        }

        playbackManager.stopped(streamId)
        streamId = UUID.randomUUID().toString()

        // When the limit is reached, a single snapshot is shown instead; the state stays unchanged
        // and no live request is sent.
        if (!playbackManager.canPlay(streamId, statistic)) {
            Timber.w("Cannot play, active playbacks limit reached")
            snapshot()
            return
        } else {
            playbackManager.started(streamId, statistic)
        }
        Timber.i("playLive, streamId=${streamId}, cameraId=${camera.id}")
        state = Player.State.Live
        listener.onWaiting(true)
        startedAt = Date().time
        dataSource?.close()
        dataSource = BufferDataSource(calcBufferSize(statistic), ByteTransferListener())
            .also { listener.play(it) }
        listenWebsocket()
        coroutineScope.launch {
            channel?.send(Request.VideoLive(streamId, liveSourceId, keyframes))
        }
    }

    override fun snapshots(times: Collection<Long>) {
        connectMediaChannel()
        listenWebsocket()
        coroutineScope.launch(Dispatchers.IO) {
            channel ?: Timber.w("No websocket connection!")
            // Ends a pending batch before starting a new one. The id is cleared before sending
            // Stop so stray frames of the old batch are filtered out.
            if (snapshotsStreamId.isNotEmpty()) {
                Timber.d("stop snapshots stream before request new: snapshotsStreamId=$snapshotsStreamId")
                val stop = Request.Stop(streamId = snapshotsStreamId)
                snapshotsStreamId = ""
                channel?.send(stop)
            }
            // Duplicate times are counted once, matching the times list that is sent; [10, 10, 20]
            // expects 2 frames.
            snapshotsExpected = times.distinct().size
            snapshotsStreamId = UUID.randomUUID().toString()
            Timber.d(">> request snapshots, count=$snapshotsExpected")
            channel?.send(
                Request.Snapshots(
                storageId = StringUtils.trimHosts(archStorageId),
                sourceId = StringUtils.trimHosts(archSourceId),
                streamId = snapshotsStreamId,
                times = times.distinct().map { time -> AxxonNextDateTime(time).toServerTimeString() },
                size = size
            ))
        }
    }

    override fun stop() {
        super.stop()
        listener.stop()
        listener.urlToShare("")
        // Called before the empty check, so the manager is told even when no stream is active.
        playbackManager.stopped(streamId)
        if (streamId.isEmpty()) return
        Timber.i("stop playback. cameraId=${camera.id}")
        // Built before streamId is cleared, because the launched send runs later.
        val stopRequest = Request.Stop(streamId = streamId)
        streamId = ""
        startedAt = 0L
        coroutineScope.launch {
            channel ?: Timber.w("No websocket connection!")
            channel?.send(stopRequest)
        }
        receivingJob.cancel()
        dataSource?.close()
        dataSource = null
    }

    /**
     * A transfer that ends while the state is still playing is reported as error code 0.
     */
    inner class ByteTransferListener: SimpleTransferListener() {
        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            if (state.isPlaying) {
                onError(0,"onTransferEnd when isPlaying")
            }
        }
    }

    /**
     * play receives each new BufferDataSource, and stop is called from stop().
     */
    interface Listener : PlayerBase.Listener {
        fun play(dataSource: BufferDataSource)
        fun stop()

    }

}
