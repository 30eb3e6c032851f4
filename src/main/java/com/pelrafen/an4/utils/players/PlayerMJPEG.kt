/*
 * Plays a camera's MJPEG stream, live or from the archive, by decoding each received frame into a
 * bitmap and handing it to the listener together with its time, frame rate, size and subtitles.
 * playLive and playArchive build a decoded frame flow from the client and pass it to
 * playVideoInternal. That method collects the flow on the main thread. The first frame moves state
 * to the requested mode, calls onVideoStart, caches a snapshot and starts the speaker. Audio is a
 * separate flow, collected on an IO scope, whose raw samples go to the listener.
 * setSpeakerDesired(true) must be set before that first frame for sound to begin with the video.
 */
package com.pelrafen.an4.utils.players

import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.BitmapVideoFrame
import com.pelrafen.an4.utils.mjpeg.decode
import com.pelrafen.an4.utils.video.FrameRateMeter
import com.pelrafen.api.common.Client
import com.pelrafen.model.AudioFrame
import com.pelrafen.model.Camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart

import timber.log.Timber

class PlayerMJPEG(
    client: Client,
    camera: Camera,
    snapshotCache: BitmapCache,
    override val listener: Listener,
) : PlayerBase(client, camera, snapshotCache, listener) {

    interface Listener : PlayerBase.Listener {
        fun playAudioSample(audioBytes: ByteArray)
        fun onHasSound(hasSound: Boolean)
        /** The player is destroyed: what plays its sound is released. */
        fun onDestroy() {}
    }

    /**
     * Only cancelled, in stop; it is never reassigned.
     */
    private var videoPlaying: Job = Job()
    /**
     * Holds the running video collection; each playVideoInternal cancels it before starting a new
     * one, so only one stream feeds the listener.
     */
    private var videoPlayingJob: Job = Job()
    private var audioPlaying: Job = Job()

    private val frameRateMeter = FrameRateMeter()
    /**
     * Read only when a stream is requested, so a change through setTargetFps applies from the next
     * playLive or playArchive.
     */
    private var targetFps = 30

    /**
     * May be null; then no sound is reported and the speaker never starts.
     */
    private val audioApi = client.audio(liveSourceId)
    private var isSpeakerDesired = false
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Makes onHasSubtitles(true) fire once per playback; stop resets it so the next stream reports
     * again.
     */
    private var hasSubtitles = false

    /**
     * Reads lastFrame for the size, so it must run after lastFrame is updated; a frame without a
     * bitmap reports "nullxnull".
     */
    private fun countFps() {
        frameRateMeter.incrementFrameCount()
        listener.onInfo(
            PlayerBase.Info(
                method = "MJPEG",
                fps = "${frameRateMeter.frameRate} fps",
                size = "${lastFrame.bitmap?.width}" + "x" + "${lastFrame.bitmap?.height}"
            )
        )
    }

    /**
     * Cancelling first keeps at most one audio stream running. catch only logs, so an audio
     * failure ends the sound quietly without affecting video.
     */
    private fun playAudioInternal(audioFrames: Flow<AudioFrame>) {
        audioPlaying.cancel()
        audioPlaying = audioFrames
            .flowOn(Dispatchers.IO)
            .onStart {
                listener.onHasSound(true)
            }
            .onEach {
                listener.playAudioSample(it.data)
            }
            .catch {
                Timber.e(it, "audioframe showError")
            }
            .launchIn(scope)
    }

    /**
     * flowOn moves everything upstream, including the decode map, to IO, while collect and the
     * listener calls run on Main.
     */
    private fun playVideoInternal(videoFrames: Flow<BitmapVideoFrame>, desiredState: Player.State) {
        listener.onWaiting(true)
        videoPlayingJob.cancel()
        videoPlayingJob = CoroutineScope(Dispatchers.Main).launch {
            videoFrames
                .flowOn(Dispatchers.IO)
                .onStart {
                    Timber.d("feix onStart playVideoInternal")
                }
                .onCompletion {
                    Timber.d("feix onCompletion playVideoInternal")
                }
                .onEmpty {
                    Timber.d("feix onEmpty playVideoInternal")
                }
                .catch {
                    Timber.e(it, "⚠ error on %s".format(camera.id))
                    // The stream ends after this; nothing restarts it.
                    onError(-1, it.message)
                }
                .collect {
                    showVideoFrame(it)
                    // Only the first frame after a mode change gets here. For example, with state
                    // Live, the first archive frame sets Archive and starts audio, while later
                    // frames skip this block.
                    if (state != desiredState) {
                        state = desiredState
                        onVideoStart()
                        lastFrame.bitmap?.let {
                            snapshotCache.put(snapshotCacheKey, it)
                        }
                    }
                }
        }
    }

    fun showVideoFrame(bvf: BitmapVideoFrame) {
        lastFrame = bvf

        listener.onImage(bvf.bitmap)
        listener.onTimeUpdated(bvf.dateUtc)
        countFps()

        if (bvf.subtitles.isNotEmpty()) {
            val subtitlesBuilder = StringBuilder()

            // With keys 1 and 2 holding "a\\nb" and "c", this builds "#1:\na\nb\n#2:\nc\n", and
            // trim drops the last newline; a single key gets no "#n:" header.
            bvf.subtitles.keys.forEach { streamNo ->
                if (bvf.subtitles.keys.size > 1) {
                    subtitlesBuilder.append("#%d:\n".format(streamNo))
                }
                subtitlesBuilder.append(bvf.subtitles[streamNo]?.replace("\\n", "\n"))
                subtitlesBuilder.append("\n")
            }
            val subtitles = subtitlesBuilder.trim().toString()

            if (!hasSubtitles) {
                listener.onHasSubtitles(true)
                hasSubtitles = true
            }
            listener.onNewSubtitles(subtitles)
        }
    }

    override fun onVideoStart() {
        super.onVideoStart()
        // Starts audio only when the speaker is desired and a microphone exists; see
        // setSpeakerEnabled.
        setSpeakerEnabled(true)
    }

    override fun playArchive(time: Long, speed: Int) {
        this.speed = speed
        // Sound is advertised only at speed 1, matching the archive rule in setSpeakerEnabled.
        listener.onHasSound(audioApi?.microphone() != null && speed == 1)

        val videoFrames = client.media(
            liveSourceId = liveSourceId,
            archSourceId = archSourceId,
            archStorageId = archStorageId
        ).videoArchive(size, time, speed.toDouble(), targetFps.toFloat(), "mjpeg")
            .map { videoFrame -> videoFrame.decode() }

        // A missing storage id is passed as an empty string.
        listener.urlToShare(client.mediaUrl().archiveMjpeg(liveSourceId, size, time, speed.toFloat(), archStorageId ?: ""))
        playVideoInternal(videoFrames, Player.State.Archive)
    }

    override fun playLive() {
        Timber.i("playLive ${camera.displayName}")

        listener.onHasSound(audioApi?.microphone() != null)

        val videoFrames = client.media(
            liveSourceId = liveSourceId,
            archSourceId = archSourceId,
            archStorageId = archStorageId
        ).videoLive(size, targetFps.toFloat(), "mjpeg")
            .map { videoFrame -> videoFrame.decode() }

        listener.urlToShare(client.mediaUrl().liveMjpeg(liveSourceId, size, targetFps.toFloat()))
        playVideoInternal(videoFrames, Player.State.Live)
    }

    override fun setSpeakerDesired(isEnabled: Boolean) {
        isSpeakerDesired = isEnabled
    }

    override fun setSpeakerEnabled(isEnabled: Boolean) {
        if (audioApi?.microphone() != null && isSpeakerDesired) {
            val microphone = audioApi.microphone()!!

            when {
                state == Player.State.Live -> {
                    playAudioInternal(
                        audioApi.audioInLive(
                            micId = microphone
                        )
                    )
                }

                // archive audio is only played at normal speed
                state == Player.State.Archive && speed == 1 -> {
                    // Archive audio starts at the time of the frame that just began playback and
                    // has no end bound.
                    playAudioInternal(
                        audioApi.audioInArc(
                            micId = microphone,
                            beginTime = lastFrame.dateUtc,
                            endTime = Long.MAX_VALUE
                        )
                    )
                }

                else -> Timber.d("feix cannot start speaker, playerState=$state")
            }

        } else {
            // Without a microphone, or when the speaker is not desired, any running audio stops.
            audioPlaying.cancel()
        }
    }

    override fun setTargetFps(fps: Int) {
        targetFps = fps
    }

    override fun destroy() {
        super.destroy()
        // The sound stops before its track is released; a later play makes the track again.
        audioPlaying.cancel()
        listener.onDestroy()
    }

    /**
     * Clearing the share URL and the subtitle flag leaves the listener ready for a fresh playLive
     * or playArchive.
     */
    override fun stop() {
        super.stop()
        videoPlaying.cancel()
        audioPlaying.cancel()
        videoPlayingJob.cancel()
        listener.urlToShare("")
        hasSubtitles = false
    }

}
