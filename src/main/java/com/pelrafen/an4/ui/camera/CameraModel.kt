/*
 * Drives a single-camera screen: it resolves the server client and camera, picks a player for the
 * chosen live or archive stream, and publishes what the UI shows through _state and the four
 * LiveData holders for edit mode, timeline, settings and alerts. Time changes from the user
 * (setTimeByUser, timelineInteraction) or from the player (setTimeByPlayer) first store the new
 * visible interval, then call loadArchiveIfNeed, loadSnapshotsIfNeed and publishEventsBounds,
 * which read that interval back. Archive intervals, events and preview frames are fetched by flows
 * launched in viewModelScope and merged into the fields intervals, events, snapshots and loaded,
 * with loading flags that keep a second request of the same kind from starting. Player callbacks
 * arrive through the inner listener classes, and many of them post their state changes to the main
 * thread. start must run first; until showVideoStreams sets isInitialized, setTargetState and
 * setPlayMethodOneTime return without acting.
 */
package com.pelrafen.an4.ui.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.annotation.OptIn
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.alerts.AlertsState
import com.pelrafen.an4.ui.camera.views.toPath
import com.pelrafen.an4.ui.event.planContainsCamera
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.audio.AudioPlayer
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.BitmapVideoFrame
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.Connectivity
import com.pelrafen.an4.utils.players.EmptyPlayer
import com.pelrafen.an4.utils.players.PlaybackManager
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.players.Player.Method.Companion.playMethodByName
import com.pelrafen.an4.utils.players.Player.Method.Companion.playMethods
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.players.PlayerMJPEG
import com.pelrafen.an4.utils.players.PlayerVLC
import com.pelrafen.an4.utils.players.PlayerWS
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.an4.utils.video.exo.BufferDataSource
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Bounds
import com.pelrafen.model.Camera
import com.pelrafen.model.ServerKind
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.state_events.CameraRecordState
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.tickerFlow
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.replace
import java.text.DateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.SortedSet
import java.util.TimeZone
import java.util.concurrent.ConcurrentSkipListSet
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * The injected dependencies are internal, like most fields here, so code in the same module can
 * reach them; the model keeps mutable playback and timeline fields that are written both from
 * main-thread callbacks and from coroutines started on Dispatchers.IO.
 */
class CameraModel @Inject constructor(
    internal val cloudClient: IAxxonCloudClient,
    internal val clientProvider: ClientProvider,
    internal val prefs: Prefs,
    internal val bitmapCache: BitmapCache,
    internal val features: Features,
    internal val connectivity: Connectivity,
    internal val playbackManager: PlaybackManager,
    internal val analytics: Analytics,
) : ViewModelBase<CameraViewState>() {

    /**
     * If read as milliseconds, as the timeline's other lengths are, these export bounds are ten
     * minutes, one hour and three seconds.
     */
    companion object {
        val exportIntervalWarningLength = 600_000L
        val exportIntervalMaxLength = 3600_000L
        val exportIntervalMinLength = 3000L
    }

    /**
     * True while a batch of preview frames requested through player.snapshots is still arriving;
     * onImageOfBatch clears it on the last frame, and loadSnapshotsIfNeed does nothing while it is
     * set.
     */
    internal var batchSnapshotLoading = false
    internal var camera: Camera? = null
    internal var client: Client? = null
    /**
     * Set when an events request is launched and cleared when it emits, fails, or is cut short by
     * finishEventsLoading; loadEvents returns at once while it is up, and the periodic archive
     * ticker skips its tick.
     */
    internal var eventsLoadingFlag = false
    internal var hasTelemetry = false
    /**
     * Same guard for loadIntervals; it is cleared both in the onEach and in the catch of that
     * flow, and the archive ticker also skips ticks while it is set.
     */
    internal var intervalsLoadingFlag = false
    /**
     * Becomes true in showVideoStreams once the stream lists are applied; cancel and
     * onLifecycleDestroy reset it, so the next start lists the streams again.
     */
    internal var isInitialized = false
    internal var multicam = false
    val stateEdit = MutableLiveData<CameraEditState>()
    val stateTimeline = MutableLiveData<TimelineState>()
    val stateSettings = MutableLiveData<CameraSettingsState>()
    val stateAlerts = MutableLiveData<AlertsState>()
    /**
     * Playback state to return to: saved from the player in onLifecycleStop or when an edit mode
     * starts, then read by onLifecycleStart and editMode(null) to choose between startPlayback and
     * a still snapshot.
     */
    internal var targetState: Player.State = Player.State.Stopped
    internal val stepSizeMs: Long = 10_000L
    /**
     * Passed as the count limit of the archive intervals request in loadIntervals.
     */
    internal val intervalWalkingCountLimit = 1000
    /**
     * Starts as EmptyPlayer until makePlayer builds a player for a chosen stream;
     * setPlayMethodOneTime assigns EmptyPlayer again between destroying the old player and
     * creating the new one.
     */
    internal var player: Player = EmptyPlayer
    /**
     * Keeps -1 until start sets it from its argument or, when that argument is -1, from
     * prefs.serverId.
     */
    internal var serverId = -1L
    internal var cameraId = ""
    internal var liveStreams: List<VideoStreamInfo> = Collections.emptyList()
    /**
     * Each job field starts as a plain Job() so the first cancel() has a job to act on before any
     * load was launched; the result of launchIn replaces it, so the next request of the same kind
     * cancels the previous one.
     */
    internal var intervalsLoading: Job = Job()
    internal var eventsLoading: Job = Job()
    internal var periodicArchLoading: Job = Job()
    internal var archiveIntervalJumping: Job = Job()
    /**
     * Recorded archive intervals from loadIntervals; loadSnapshots only requests preview times
     * that fall inside one of them, and the archive ticker continues from intervals.last().end.
     */
    internal var intervals: MutableList<TimeInterval> = mutableListOf()
    internal var events: List<EventsClusterisator.Cluster> = emptyList()
    /**
     * Union of the windows already requested for intervals; loadArchiveIfNeed compares it with the
     * visible interval to decide which side still has to be fetched.
     */
    internal var loaded: TimeInterval = TimeInterval.empty()
    /**
     * Archive depth of the current archive stream; because the field is a val,
     * onArchiveStreamChosen overwrites its begin and end in place.
     */
    internal val archiveInterval = TimeInterval.empty()
    /**
     * Granularity passed to the intervals request: start sets it to Minute, loadArchive refuses to
     * run while it is Undefined, and loadEvents drops all events at any level that compares
     * greater than Minute.
     */
    internal var loadableLevel: ThresholdLevel = ThresholdLevel.Undefined
    internal var speed: PlayingSpeed = PlayingSpeed()
    /**
     * Times set by the user go here and are sampled in start; the one extra buffer slot lets
     * tryEmit succeed from the main thread while the collector is busy, and when the slot is full
     * tryEmit returns false and that time is dropped.
     */
    internal val manualTimeUpdatingFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    internal var authHeader = ""

    internal var neighbors: List<String> = emptyList()
    /**
     * Preview frames kept in the set's sort order; a ConcurrentSkipListSet can be added to and
     * iterated from different threads without extra locking.
     */
    internal val snapshots = ConcurrentSkipListSet<BitmapVideoFrame>()
    internal var emptyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    internal var jobVideoRestartDelay: Job = Job()

    /**
     * restartsCounter is put back to restartsCount each time onStartPlayback reports that playback
     * began.
     */
    internal val restartsCount = 10
    internal var restartsCounter = restartsCount
    internal val df: DateFormat = DateFormat.getDateTimeInstance()

    init {
        _state.value = CameraViewState()
        stateEdit.value = CameraEditState()
        stateTimeline.value = TimelineState()
        stateSettings.value = CameraSettingsState()
        stateAlerts.value = AlertsState()

        // The first emitted connectivity value is skipped, so only later changes act: regaining
        // the connection runs onLifecycleStart, losing it runs onLifecycleStop.
        connectivity
            .flow
            .drop(1)
            .onEach {
                Timber.w("has connection: $it")
                if (it) onLifecycleStart()
                else onLifecycleStop()
            }
            .launchIn(viewModelScope)
    }

    internal var lastStreamInfo = Statistic()

    /**
     * The remaining VideoView callbacks come from VideoViewListener by delegation; these overrides
     * push size, frames and initialization progress into _state, the last three by launching on
     * the main thread.
     */
    val videoViewListener: VideoView.Listener = object : VideoView.Listener by VideoViewListener(this@CameraModel) {

        override fun onSizeChanged(ratio: Float) {
            _state.value = state.value?.copy(aspectRatio = ratio)
        }

        override fun rotateShowFrame(image: Bitmap) {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = VideoState.Snapshot(image)
                )
            }
        }

        override fun initializationStarted() {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = null
                )
            }
        }

        // Once the view has finished initializing, video changes from null to VideoState.Video
        // wrapping the current player.
        override fun initializationFinished() {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = VideoState.Video(player)
                )
            }
        }

        override fun fpsUpdated(fps: Int) = Unit
    }

    /**
     * Used by setArchiveUpdatingEnabled both as the ticker period and as the look-back when
     * nothing is loaded yet: 10 × 1000 = 10,000 ms before now().
     */
    internal val doloadingPeriod = 10L // seconds

    /**
     * Timeline gestures are handled by CameraModelTimelineInteraction; the two overrides here join
     * them to this model's loading logic.
     */
    val timelineInteraction: TimelineInteraction = object : TimelineInteraction by CameraModelTimelineInteraction(this@CameraModel) {
        override fun onTimeChanged(visible: TimeInterval, isOutOfBoundaries: Boolean) {
            // The visible window is stored before the loaders run, because loadArchiveIfNeed,
            // loadSnapshotsIfNeed and publishEventsBounds all read it back through getVisible().
            val time = visible.center
            stateTimeline.value = stateTimeline.value?.copy(
                time = time,
                visibleInterval = visible,
            )
            // previews are requested by the sampled flow started in start()
            manualTimeUpdatingFlow.tryEmit(time)
            loadArchiveIfNeed()
            loadSnapshotsIfNeed()
            publishEventsBounds()
        }

        override fun switchPlaybackModeTo(isArchive: Boolean) {
            // Leaving the archive cancels the periodic archive refresh; entering it starts the
            // ticker again.
            stateTimeline.value = stateTimeline.value?.copy(isArchive = isArchive)
            setArchiveUpdatingEnabled(isArchive)
        }
    }

    internal var listeningCamerasStateChanges: Job = Job()
    internal var listeningAlerts: Job = Job()

    /**
     * Callbacks shared by the three player kinds, each subclass adding those of its own player
     * type; showFps is read from prefs once, when the listener is created, so later changes apply
     * only to listeners made afterwards.
     */
    abstract inner class BasePlayerListener : PlayerBase.Listener {

        val showFps = prefs.showFps

        override fun onHasSubtitles(hasSubtitles: Boolean) {
            viewModelScope.launch(Dispatchers.Main, block = HasSubtitlesUpdate(this@CameraModel, hasSubtitles))
        }

        override fun onImage(bitmap: Bitmap?, blurred: Boolean) {
            showImage(bitmap)
        }

        override fun onImageOfBatch(bvf: BitmapVideoFrame, isLast: Boolean) {
            // The flag stays up while more frames of the batch are expected; the last frame both
            // stores its image and clears the timeline's loading marker.
            batchSnapshotLoading = !isLast
            handleBitmapVideoFrame(snapshots, bvf)
            if (isLast) {
                Timber.i("load snapshots: finished")
                stateTimeline.value = stateTimeline.value?.copy(
                    loadingSnapshots = TimeInterval.empty()
                )
            }
        }

        override fun onInfo(info: PlayerBase.Info) {
            viewModelScope.launch(Dispatchers.Main) {
                // With showFps off an empty Info is published, so no player statistics appear.
                _state.value = state.value?.copy(
                    info = if (showFps) info else PlayerBase.Info()
                )
            }
        }

        override fun onNewSubtitles(subtitles: String) {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(subtitles = subtitles)
            }
        }

        override fun onStartPlayback() {
            viewModelScope.launch(Dispatchers.Main) {
                // Playback has started, so the restart budget returns to its full count before the
                // start-of-playback update runs.
                restartsCounter = restartsCount
                _state.value = state.value?.copy(loading = Loading.Idle)
                StartPlaybackUpdate(this@CameraModel)(this)
            }
        }

        override fun onStopPlayback() {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(loading = Loading.Idle)
                StopPlaybackUpdate(this@CameraModel)(this)
            }
        }

        override fun onTimeUpdated(time: Long) {
            viewModelScope.launch(Dispatchers.Main) {
                setTimeByPlayer(time)
            }
        }

        override fun onWaiting(value: Boolean) {
            viewModelScope.launch(Dispatchers.Main, block = WaitingUpdate(this@CameraModel, value))
        }

        override fun urlToShare(url: String) {
            viewModelScope.launch(Dispatchers.Main, block = UrlToShareUpdate(this@CameraModel, url))
        }
    }

    inner class PlayerListenerMjpeg : BasePlayerListener(), PlayerMJPEG.Listener {

        /**
         * Sound samples of the MJPEG stream are played through this AudioPlayer, which onDestroy
         * releases.
         */
        private val audioPlayer = AudioPlayer()

        override fun playAudioSample(audioBytes: ByteArray) {
            audioPlayer.playSamples(audioBytes, 0, audioBytes.size)
        }

        override fun onHasSound(hasSound: Boolean) {
            onHasSoundInternal(hasSound)
        }

        override fun onDestroy() = audioPlayer.release()
    }

    @OptIn(markerClass = [UnstableApi::class])
    inner class PlayerListenerWS : BasePlayerListener(), PlayerWS.Listener {

        private var updatesJob: Job = Job()

        /**
         * The data source reaches the view as VideoState.PlayData; its buffer updates are
         * collected only when showFps is on, and the earlier collection is cancelled first so a
         * restarted stream never has two collectors feeding setPlayBounds.
         */
        override fun play(dataSource: BufferDataSource) {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = VideoState.PlayData(dataSource)
                )
            }

            updatesJob.cancel()
            if (showFps) {
                updatesJob = dataSource
                    .updates()
                    .flowOn(Dispatchers.Main)
                    .onEach { setPlayBounds(it) }
                    .launchIn(viewModelScope)
            }
        }

        override fun stop() {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = null
                )
            }
            updatesJob.cancel()
        }
    }

    inner class PlayerListenerVlc : BasePlayerListener(), PlayerVLC.Listener {

        override fun playUrl(videoUrl: String) {
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    video = VideoState.PlayUrl(videoUrl, authHeader)
                )
            }
        }

        override fun stop() {
            _state.value = state.value?.copy(
                video = null,
            )
        }
    }

    /**
     * Rounds down to a multiple of unit for non-negative values, e.g. align(12_345, 1000) =
     * 12_000; for negatives Kotlin's % keeps the sign, so align(-1500, 1000) = -1000.
     */
    internal fun align(value: Long, unit: Long): Long = value - (value % unit)

    internal fun readableTime(time: Long): String {
        return AxxonNextDateTime(time).toLocalTimeWithSecString()
    }

    /**
     * A playing stream is stopped, moved, then restarted after 100 ms; a stopped one only gets a
     * still frame at the new time.
     */
    internal fun jumpTo(target: Long) {
        val wasPlaying = isPlaying()
        if (wasPlaying) stopPlayback()
        setTimeByUser(target)
        if (wasPlaying) viewModelScope.launch {
            delay(100.milliseconds)
            startPlayback()
        } else {
            snapshot()
        }
    }

    internal fun isPlaying() = player.state.isPlaying

    /**
     * Sound is offered only at normal speed (speed 1), so any fast or reverse playback is silent
     * regardless of the preference.
     */
    internal fun isSpeakerEnabled() = prefs.isSpeakerEnabled && speed.speed == 1

    /**
     * Without a client this does nothing; the calendar request is retried up to three times, and a
     * final failure is only logged, leaving allowedPickerDays unchanged.
     */
    internal fun loadAllowedDays(archiveStorageId: String) {
        val client = client ?: return

        flow {
            emit(client.archive().calendar(cameraId, archiveStorageId).orEmpty())
        }.retry(3)
            .onEach {
                stateTimeline.value = stateTimeline.value?.copy(
                    allowedPickerDays = it
                )
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    internal fun loadArchive(
        interval: TimeInterval,
        cleanup: Boolean
    ) {
        // Intervals and events are loaded for the same window with the same cleanup choice, and
        // only once a real level has been set.
        if (loadableLevel == ThresholdLevel.Undefined) {
            Timber.e("attempt to load intervals at Undefined level")
            return
        }

        loadIntervals(
            interval = interval,
            cleanup = cleanup
        )

        loadEvents(
            interval = interval,
            cleanup = cleanup
        )
    }

    /**
     * Chooses the missing part of the visible window. Example: visible [10_000, 20_000], loaded
     * [15_000, 40_000]: they intersect, visible does not include loaded and begins earlier, so the
     * left branch requests [10_000 − 30_000, 10_010] = [−20_000, 10_010].
     */
    internal fun loadArchiveIfNeed() {
        if (loaded.intersects(getVisible())) { // частичное совпадение
            if (getVisible().includes(loaded)) { // видимая шире
                Timber.i("load archive both sides")
                loadArchive(getVisible().scaled(2.0f), false)
            } else if (getVisible().begin < loaded.begin) {
                Timber.i("load archive to left")
                // The 10 ms overlap past visible.begin here, and below loaded.end on the right,
                // makes the new window reach into the loaded one instead of leaving a gap.
                loadArchive(
                    TimeInterval(
                        getVisible().begin - getVisible().length * 3,
                        getVisible().begin + 10
                    ),
                    false
                )
            } else if (getVisible().end > loaded.end) {
                // Loading to the right happens only when the whole archive depth is on screen and
                // loaded stops short of its end; the window reaches three screen widths ahead but
                // never past now().
                if (getVisible().includes(archiveInterval) && loaded.end < archiveInterval.end) {
                    Timber.i("load archive to right")
                    loadArchive(
                        TimeInterval(
                            loaded.end - 10,
                            (getVisible().end + getVisible().length * 3).coerceAtMost(now())
                        ),
                        false
                    )
                }
            }
        } else {
            Timber.i("load archive at new place")
            // With no overlap, a window scaled by 2.0f around the visible one is requested with
            // cleanup true, which replaces everything loaded so far.
            loadArchive(getVisible().scaled(2.0f), true)
        }
    }

    /**
     * Ends an events request that will produce no data, so loadEvents can run again and the
     * timeline stops showing the loading span.
     */
    private fun finishEventsLoading() {
        eventsLoadingFlag = false
        stateTimeline.value = stateTimeline.value?.copy(
            loadingEvents = TimeInterval.empty()
        )
    }

    internal fun loadEvents(
        interval: TimeInterval,
        cleanup: Boolean,
    ) {
        // Events are skipped when the preference is off or a request is pending; levels coarser
        // than Minute clear the list instead of loading.
        if (state.value?.eventsOnTimeline != true) return
        if (eventsLoadingFlag) return

        if (loadableLevel > ThresholdLevel.Minute) {
            clearEvents()
            return
        }

        stateTimeline.value = stateTimeline.value?.copy(
            loadingEvents = interval
        )

        eventsLoading.cancel()
        eventsLoadingFlag = true
        // Servers whose isAxxonNext is false and null detector results both end the load through
        // finishEventsLoading without emitting; otherwise each detector result is turned into a
        // cluster.
        eventsLoading = clientProvider.get(serverId)
            .filter { client -> client.server.isAxxonNext.also { if (!it) finishEventsLoading() } }
            .mapNotNull { client ->
                client.events()
                    .detectors(interval.begin, interval.end, 0, 1000, cameraId, true, null, null)
                    ?.map { EventsClusterisator.toCluster(it) }
                    .also { if (it == null) finishEventsLoading() }
            }
            .onEach { lastEvents ->
                eventsLoadingFlag = false
                // A cleanup load replaces the list; otherwise distinctBy keeps the first cluster
                // with each id, so an event already held wins over the same id arriving again.
                events = if (cleanup) {
                    lastEvents
                } else {
                    (events + lastEvents).distinctBy { it.id() }
                }

                stateTimeline.value = stateTimeline.value?.copy(
                    events = events,
                    loadingEvents = TimeInterval.empty()
                )
            }
            .catch {
                Timber.e(it)
                eventsLoadingFlag = false
            }
            .launchIn(viewModelScope)
    }

    /**
     * Sets the camera's feature flags by mutating the features holder inside the current state
     * rather than copying the state.
     */
    internal fun loadFeatures(client: Client, camera: Camera) {
        val hasNoArchive = camera.access.canNotSeeArchive() ||
                (client.server.kind == ServerKind.AxxonNext && camera.archives.isEmpty())

        val hasNoLive = camera.access.canNotSeeLive()

        _state.value?.features?.set(Feature.CameraOff, !camera.enabled)
        _state.value?.features?.set(Feature.NoConnection, !camera.active && camera.enabled)
        _state.value?.features?.set(Feature.NoLive, hasNoLive)
        _state.value?.features?.set(Feature.NoArchive, hasNoArchive)

        // When neither live nor archive may be seen, the single NoAccess flag replaces NoLive and
        // NoArchive.
        if (hasNoLive && hasNoArchive) {
            _state.value?.features?.set(Feature.NoAccess, true)
            _state.value?.features?.set(Feature.NoLive, false)
            _state.value?.features?.set(Feature.NoArchive, false)
        } else {
            _state.value?.features?.set(Feature.NoAccess, false)
        }

        val exportPossible = client.server.kind == ServerKind.AxxonNext && camera.archives.isNotEmpty()
        // The remaining flags run in one main-thread coroutine; Dewarp is computed after Telemetry
        // in the same block because it reads that flag back, so their order must stay.
        viewModelScope.launch(Dispatchers.Main) {
            stateTimeline.value = stateTimeline.value?.copy(
                canExportImage = true,
                canExportVideo = exportPossible,
            )
            _state.value?.features?.set(Feature.Telemetry, client.telemetry().hasTelemetry(camera.id) && !prefs.tvMode)
            _state.value?.features?.set(Feature.Speaker, client.audio(camera.id)?.microphone() != null && !prefs.tvMode)
            _state.value?.features?.set(Feature.Mic, client.audio(camera.id)?.speaker() != null && !prefs.tvMode)
            _state.value?.features?.set(Feature.GeoMap, camera.location.valid() && !prefs.tvMode)
            _state.value?.features?.set(Feature.Export, exportPossible && !multicam && !prefs.tvMode)
            // dewarp is offered only when the camera has no telemetry
            _state.value?.features?.set(
                Feature.Dewarp,
                _state.value?.features?.get(Feature.Telemetry) == false && !multicam && !prefs.tvMode
            )
        }
        // The Plan flag follows each emission of the floor plans and turns on when a plan contains
        // this camera; errors are only logged.
        if (client.floorPlan() != null) {
            val plan = client.floorPlan()!!
            plan.plans()
                .map { plans -> planContainsCamera(plans, camera.id) }
                .onEach { hasPlan ->
                    _state.value?.features?.set(Feature.Plan, hasPlan && !prefs.tvMode)
                }
                .catch { Timber.e(it) }
                .launchIn(viewModelScope)
        }
    }

    internal fun loadIntervals(interval: TimeInterval, cleanup: Boolean) {
        if (intervalsLoadingFlag) return

        // The window is cut at now(), so no intervals are requested for the future.
        val interval = interval.cutTo(now())

        stateTimeline.value = stateTimeline.value?.copy(
            loadingIntervals = interval
        )

        Timber.d("load intervals at ${loadableLevel.name}, in $interval")
        // Without a chosen archive stream there is nothing to query and the request is not made.
        val archive = stateSettings.value?.currentArchive?.archive ?: return

        val archiveSourceId = StringUtils.trimHosts(archive.id)
        val archiveStorageId = archive.storageId

        // Any earlier request is cancelled before the flag goes up; the request is retried up to
        // five times before the catch clears the flag and the loading marker.
        intervalsLoading.cancel()
        intervalsLoadingFlag = true
        intervalsLoading = clientProvider.get(serverId)
            .map { client -> client.archive() }
            .map { archiveApi ->
                archiveApi.intervals(archiveSourceId, interval, intervalWalkingCountLimit, loadableLevel, archiveStorageId)
                    ?.intervals.orEmpty()
            }
            .retry(5)
            .onEach { incoming ->
                intervalsLoadingFlag = false
                // A cleanup load replaces the list and loaded becomes exactly the requested
                // window; otherwise both are merged with what is already held.
                intervals = if (cleanup) {
                    incoming.toMutableList()
                } else {
                    mergeIntervalsList(intervals, incoming).toMutableList()
                }
                loaded = if (cleanup) interval else loaded.mergedWith(interval)

                stateTimeline.value = stateTimeline.value?.copy(
                    intervals = intervals,
                    loadingIntervals = TimeInterval.empty()
                )
            }
            .catch {
                Timber.e(it, "Archive load failed")
                intervalsLoadingFlag = false
                stateTimeline.value = stateTimeline.value?.copy(
                    loadingIntervals = TimeInterval.empty()
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Epoch milliseconds are the same in any zone, so this equals the current system time in ms.
     */
    internal fun now(): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }

    /**
     * These getters fall back to a new TimeInterval() when the timeline state is null; otherwise
     * they return the object held in the state, which handleBitmapVideoFrame extends in place
     * through include.
     */
    internal fun getExport(): TimeInterval {
        return stateTimeline.value?.exportInterval ?: TimeInterval()
    }

    internal fun getImaged(): TimeInterval {
        return stateTimeline.value?.imagedInterval ?: TimeInterval()
    }

    internal fun getVisible(): TimeInterval {
        return stateTimeline.value?.visibleInterval ?: TimeInterval()
    }

    /**
     * Drops all frames and resets the imaged span, so loadSnapshotsIfNeed will treat the next
     * visible window as a new place.
     */
    internal fun clearSnapshots() {
        snapshots.clear()
        stateTimeline.value = stateTimeline.value?.copy(
            imagedInterval = TimeInterval.empty(),
            snapshots = emptyList()
        )
    }

    internal fun handleBitmapVideoFrame(
        snapshots: SortedSet<BitmapVideoFrame>,
        bvf: BitmapVideoFrame,
    ) {
        // The frame joins the sorted set and its time widens the imaged interval in place, without
        // copying the timeline state.
        snapshots += bvf

        getImaged().include(bvf.dateUtc)

        // The cache key is aligned to the whole second, e.g. dateUtc 12_345_678 gives 12_345_000,
        // so frames within one second share a key.
        val thisKey = bitmapCache.makeKey(
            serverId,
            cameraId,
            align(bvf.dateUtc, 1000L)
        )

        // The frame must carry a bitmap; a null bitmap throws here.
        bitmapCache.put(thisKey, bvf.bitmap!!)
        Timber.v(
            "loaded snapshot in batch: t=${bvf.dateUtc} ${Date(bvf.dateUtc)}, h=${bvf.bitmap?.height}, imagedInterval=${
                getImaged().length}"
        )
        viewModelScope.launch(Dispatchers.Main) {
            stateTimeline.value = stateTimeline.value?.copy(
                snapshots = snapshots.map { it.dateUtc }
            )
        }
    }

    internal fun loadSnapshots(request: TimeInterval) {
        Timber.d("batch load snapshots, target=$request")
        if (state.value?.downloadPreviews != true) {
            return
        }

        val client = client ?: return
        val camera = camera ?: return
        // Example for a level whose seconds is 60: loadingLevelMs = 6000; a visible length of
        // 3,600,000 ms gives 600 / 100 = 6.0, log2 ≈ 2.58 rounds to 3, so timeStepMs = 2³ × 6000 =
        // 48,000. The power of two keeps step sizes stable while zooming.
        val loadingLevelMs = loadableLevel.seconds * 1000L / 10
        val rawTimeStepSec = ((getVisible().length / loadingLevelMs).toDouble() / 100).coerceAtLeast(
            1.0
        )
        // The lower bound of 1 keeps the range step below positive, since a step of zero throws.
        val timeStepMs =
            (2.0.pow(log2(rawTimeStepSec).roundToLong().toDouble()).toLong() * loadingLevelMs).coerceAtLeast(1L)

        Timber.d("loadSnapshots rawTimeStepSec=$rawTimeStepSec timeStepMs=$timeStepMs")

        // looking for gaps
        val aligned = TimeInterval(
            align(request.begin, loadingLevelMs),
            align(request.end, loadingLevelMs),
        )

        // prevent future timestamps
        val now = now()
        // Candidate times run along the aligned request at timeStepMs, are aligned to that step,
        // and keep only times before now that fall inside a recorded interval; then cached and
        // already held times are split off from those still to fetch.
        val imagesRequest = (aligned.begin..aligned.end step timeStepMs)
            .map { align(it, timeStepMs) }
            .filter { it < now }
            .filter { target -> intervals.any { it.contains(target) } }

        // cache hits
        val keysFromCache = imagesRequest
            .filter { bitmapCache.contains(bitmapCache.makeKey(serverId, cameraId, it)) }
        // already loaded
        val alreadyLoaded = snapshots.map { it.dateUtc }.toSet()
        // to be load, packed
        val tobeLoad = imagesRequest
            .subtract(alreadyLoaded)
            .subtract(keysFromCache.toSet())
            .distinct()

        // cached images unpacking
        val cached = keysFromCache
            .filter { it !in snapshots.map { snapshot -> snapshot.dateUtc } }
            .map { timeMs ->
                val cacheKey = bitmapCache.makeKey(client.server.id, camera.id, timeMs)
                // Frames found in the cache and not yet in the set are rebuilt from the cached
                // bitmaps and added directly.
                BitmapVideoFrame(
                    timeMs,
                    bitmapCache.get(cacheKey)
                )
            }

        // load from cache
        snapshots.addAll(cached)

        // The whole request counts as imaged before the batch arrives, so repeated calls for the
        // same window do not ask again.
        val imaged = getImaged().mergedWith(request)

        stateTimeline.value = stateTimeline.value?.copy(
            imagedInterval = imaged,
            snapshots = snapshots.map { it.dateUtc }
        )

        if (tobeLoad.isEmpty()) {
            return
        }

        Timber.i("batch load images: target=$request, request=${tobeLoad.size}, skip cached=${keysFromCache.size}")
        batchSnapshotLoading = true
        stateTimeline.value = stateTimeline.value?.copy(
            loadingSnapshots = request
        )
        // Missing frames come back one at a time through onImageOfBatch, which stores them with
        // handleBitmapVideoFrame and clears the loading flag on the last one.
        player.snapshots(tobeLoad)
    }

    /**
     * Loads previews only for the part of the visible window not yet imaged. Example: visible
     * [100_000, 200_000], imaged [50_000, 150_000]: visible contains imaged.end, so the right
     * branch requests [150_001, 300_000], one screen width beyond the visible end.
     */
    internal fun loadSnapshotsIfNeed() {
        if (state.value?.downloadPreviews != true || batchSnapshotLoading) return

        if (getImaged().includes(getVisible())) {
            Timber.i("load snapshots cancelled: imagedInterval includes visible")
            return
        }

        val target: TimeInterval
        if (getImaged().intersects(getVisible())) {
            if (getVisible().includes(getImaged())) {
                Timber.i("load snapshots: both sides")
                target = getVisible()
            } else if (getVisible().contains(getImaged().end)) {
                Timber.i("load snapshots: to right")
                target = TimeInterval(
                    getImaged().end + 1L,
                    getVisible().end + getVisible().length
                )
            } else {
                // If neither end of the imaged span lies inside the visible one, nothing is
                // loaded.
                if (!getVisible().contains(getImaged().begin)) return
                Timber.i("load snapshots: to left")
                // Example: visible [100_000, 200_000], imaged [150_000, 250_000] gives [50_000,
                // 149_999], half a screen width before the visible begin.
                target = TimeInterval(
                    getVisible().begin - getVisible().length / 2,
                    getImaged().begin - 1L
                )
            }
        } else {
            Timber.i("load snapshots: at new place, imagedInterval=${getImaged()}")
            // A disjoint imaged span is useless here, so all frames are dropped before loading the
            // visible window.
            clearSnapshots()
            target = getVisible()
        }
        loadSnapshots(target)
    }

    internal fun makePlayer(
        client: Client,
        camera: Camera,
        streamInfo: Statistic,
    ): Player {
        val playMethod = client.server.playMethodByName(prefs.playMethodName)
        val isH26x = streamInfo.streamTypeEnum.isH26x
        // VLC is ruled out only for a multicam view on SDK M or older with a server whose
        // isIntellect is true.
        val vlcAvailable =
            multicam.not() || Build.VERSION.SDK_INT > Build.VERSION_CODES.M || !client.server.isIntellect

        // choosing player type
        val player: Player
        // VLC is used for H.26x streams when the play method asks for it, WS for H.26x on
        // isAxxonNext servers, and MJPEG for everything else, including non-H.26x streams; an
        // existing player of the chosen type is returned as is, so callers compare identity to
        // decide whether to destroy the old one.
        if (playMethod.isVlc && isH26x && vlcAvailable) {
            player = if (this.player is PlayerVLC) {
                this.player
            } else {
                PlayerVLC(
                    client,
                    camera,
                    bitmapCache,
                    playbackManager,
                    if (multicam) streamInfo else null,
                    PlayerListenerVlc(),
                    playMethod == Player.Method.RTSP,
                )
            }
        } else if (playMethod.isWS && isH26x && client.server.isAxxonNext) {
            player = if (this.player is PlayerWS) {
                this.player
            } else {
                PlayerWS(
                    client,
                    camera,
                    bitmapCache,
                    playbackManager,
                    if (multicam) streamInfo else null,
                    PlayerListenerWS()
                )
            }
        } else {
            player = if (this.player is PlayerMJPEG) {
                this.player
            } else {
                val playerMJPEG = PlayerMJPEG(
                    client,
                    camera,
                    bitmapCache,
                    PlayerListenerMjpeg()
                )
                // These preferences are applied only when a new MJPEG player is created; a reused
                // player keeps its earlier settings.
                playerMJPEG.setTargetFps(prefs.fpsLimit)
                playerMJPEG.setDesiredHeight(prefs.imageResolution)
                playerMJPEG.setSpeakerDesired(isSpeakerEnabled() && !multicam)
                playerMJPEG
            }
        }
        // The stream info is recorded so setPlayMethodOneTime can rebuild a player later.
        lastStreamInfo = streamInfo
        return player
    }

    /**
     * Example: pool [0, 5000], adding [5500, 9000]: |5500 − 5000| = 500 < 1000, so the last
     * interval's end becomes 9000; adding [20_000, 25_000] next appends it. Each added interval is
     * compared only with the current last one, after the pool is sorted by begin.
     */
    internal fun mergeIntervalsList(
        pool: List<TimeInterval>,
        toBeAdded: List<TimeInterval>
    ): List<TimeInterval> {
        val poolSorted = pool.toMutableList()
        if (poolSorted.isEmpty()) {
            return toBeAdded.toMutableList()
        }
        if (poolSorted.size > 1) {
            poolSorted.sortBy {
                it.begin
            }
        }
        toBeAdded.forEach { i ->
            // if start of toBeAdded interval sticks to last.end in pool by 1 second -> expand, not add a new interval
            if (abs(i.begin - poolSorted.last().end) < 1_000) {
                // This sets end on the pool's TimeInterval object itself, so the change shows in
                // every list holding that object.
                poolSorted.last().end = i.end
            } else {
                poolSorted.add(i)
            }
        }
        return poolSorted
    }

    internal fun onArchiveStreamChosen(
        client: Client,
        camera: Camera,
        streamItem: StreamItem.Archive?,
        setTimeToEnd: Boolean = false,
    ) {
        if (streamItem == null) return
        val archiveSourceId = StringUtils.trimHosts(streamItem.archive.id)
        val archiveStorageId = streamItem.archive.storageId

        stateSettings.value = stateSettings.value?.copy(
            currentArchive = streamItem
        )

        Timber.i("onArchiveStreamChosen: $archiveStorageId")

        // archive streams carry no live statistics, so the player is chosen by the stream item
        val fakeStream = CameraModelOnArchiveStreamChosenFakeStream(streamItem)

        // The old player is stopped before makePlayer may hand back the same instance or a new
        // one.
        this.player.stop()

        val player = makePlayer(
            client,
            camera,
            fakeStream
        )
        // Only a player of a different type is destroyed and replaced; a reused one keeps running
        // with the new source ids.
        if (this.player != player) {
            this.player.destroy()
            this.player = player
        }

        this.player.archSourceId = archiveSourceId
        this.player.archStorageId = archiveStorageId
        // A still frame at the current timeline time is requested as soon as the archive source is
        // set.
        this.player.snapshot(getTime())

        // Intervals of the previous archive are dropped before its depth is fetched.
        intervals.clear()

        Timber.d("load archiveDepth..")

        clientProvider.get(serverId)
            .map { client -> client.archive().depth(archiveSourceId, archiveStorageId) ?: TimeInterval.empty() }
            .flowOn(Dispatchers.IO)
            .retry(5)
            .onStart {
                // While the depth loads, loadingIntervals is set to the infinite interval and
                // archiveLoading shows progress.
                stateTimeline.value = stateTimeline.value?.copy(
                    archiveLoading = Loading.Progress(),
                    loadingIntervals = TimeInterval.infinity()
                )
            }
            .map { depth -> depth.cutTo(now()) }
            .onEach { depth ->
                archiveInterval.begin = depth.begin
                // The depth, cut at now(), is copied into archiveInterval and the timeline; the
                // time optionally moves to the archive's end before loadArchiveIfNeed runs against
                // the new depth.
                archiveInterval.end = depth.end
                stateTimeline.value = stateTimeline.value?.copy(
                    archiveLoading = Loading.Idle,
                    archiveInterval = depth,
                    loadingIntervals = TimeInterval.empty()
                )
                Timber.i("archiveDepth loaded: $archiveSourceId, $depth")
                if (setTimeToEnd) setTimeByUser(depth.end)
                loadArchiveIfNeed()
            }
            .catch {
                // After five retries an error state is shown and all archive spans are emptied.
                stateTimeline.value = stateTimeline.value?.copy(
                    archiveLoading = Loading.Error(error = it),
                    archiveInterval = TimeInterval.empty(),
                    loadingIntervals = TimeInterval.empty(),
                    loadedInterval = TimeInterval.empty()
                )
                Timber.e(it, "archiveDepth interval loading error: $archiveSourceId")
            }
            .launchIn(viewModelScope)

        // Fast forward and rewind are disabled only for a VLC player on an Intellect server.
        val isSpeedChangeAvailable = client.server.kind != ServerKind.Intellect || this.player !is PlayerVLC
        stateTimeline.value = stateTimeline.value?.copy(
            hasArchive = true,
            canArchiveFast = isSpeedChangeAvailable,
            canArchiveRewind = isSpeedChangeAvailable,
            isRefresh = client.server.kind != ServerKind.Intellect,
        )

        // Snapshots are offered only on isAxxonNext servers outside multicam.
        _state.value?.features?.set(Feature.Snapshots, client.server.isAxxonNext && !multicam)

        buildDeepLink(client, archiveSourceId, archiveStorageId)
    }

    internal fun onHasSoundInternal(hasSound: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // Three states: no sound hides the speaker control, otherwise it shows enabled or
            // disabled according to isSpeakerEnabled.
            stateTimeline.value = stateTimeline.value?.copy(
                speaker =
                    if (hasSound.not()) CameraFeatureState.HIDDEN
                    else if (isSpeakerEnabled()) CameraFeatureState.ENABLED
                    else CameraFeatureState.DISABLED
            )
        }
    }

    internal fun onLiveStreamChosen(
        client: Client,
        camera: Camera,
        streamItem: StreamItem.Live?
    ) {

        // A null item leaves everything unchanged; this does not stop the current player, which
        // changeStream does before calling it.
        if (streamItem == null) return

        stateSettings.value = stateSettings.value?.copy(
            currentLive = streamItem
        )

        val videoSourceId = streamItem.id
        Timber.i("onLiveStreamChosen: $videoSourceId")

        val player = makePlayer(
            client,
            camera,
            streamItem.statistic
        )

        if (this.player != player) {
            this.player.destroy()
            this.player = player
        }

        this.player.liveSourceId = videoSourceId
        // Choosing a live stream turns the periodic archive refresh off.
        setArchiveUpdatingEnabled(false)
    }

    internal fun publishEventsBounds() {
        val visible = getVisible()

        // a point is widened so that an event near the center of the timeline still hits it
        val tuneWidth = visible.length / 24

        val zippedPoints = events
            .filter { visible.intersects(it.duration()) }
            // only events under the central marker
            .filter {
                it.duration().coercedLength(tuneWidth).moved(
                    -(tuneWidth / 2)
                ).intersects(
                    TimeInterval.createAt(visible.center)
                )
            }
            .associate { event ->
                event.type to event.bounds().let { it ->
                    if (it.size == 2) {
                        // one interpolated bounds at the current time instead of the two at the edges
                        listOf(Bounds.interpolate(it.first(), it.last(), visible.center))
                    } else it
                }
            }

        _state.value = state.value?.copy(eventBounds = zippedPoints)
    }

    internal fun setArchiveUpdatingEnabled(isEnabled: Boolean) {
        // The running ticker is always cancelled first, so enabling twice never leaves two
        // tickers.
        periodicArchLoading.cancel()
        if (!isEnabled) return

        periodicArchLoading = tickerFlow(
            doloadingPeriod.seconds,
            doloadingPeriod.seconds
        ).filter { !intervalsLoadingFlag }
            .filter { !eventsLoadingFlag }
            .filter { stateTimeline.value?.isArchive == true }
            .onEach {
                Timber.d("periodicArchLoading ${readableTime(now())}")
                // The refresh starts 10 s before now when nothing is loaded, otherwise at the end
                // of the last interval, otherwise at the end of loaded, and always runs to now()
                // without cleanup.
                val begin = if (loaded.isEmpty()) {
                    now() - doloadingPeriod * 1000L
                } else if (intervals.isNotEmpty()) {
                    intervals.last().end
                } else {
                    loaded.end
                }
                loadArchive(TimeInterval(begin, now()), false)
            }
            .catch {
                Timber.e(it)
            }
            .launchIn(viewModelScope)
    }

    internal fun setTimeByPlayer(time: Long) {
        if (stateTimeline.value?.isArchive == true) {
            // The time only moves in the play direction. Example: timeline at 50_000 and player
            // reports 48_000: forward keeps 50_000; backward with a report of 52_000 also keeps
            // 50_000.
            val coercedTime = if (speed.isForward) {
                // в прямом направлении не дать уйти в будущее
                time.coerceIn(getTime(), now())
            } else {
                time.coerceAtMost(getTime())
            }

            stateTimeline.value = stateTimeline.value?.copy(
                time = coercedTime,
                visibleInterval = getVisible().centeredAt(coercedTime)
            )

            // In multicam the archive and event overlays are not refreshed from player time.
            if (!multicam) {
                loadArchiveIfNeed()
                publishEventsBounds()
            }
        }

        // The message is cleared only when the timeline says playback is not running.
        if (stateTimeline.value?.let { !it.isPlaying } == true) {
            this._state.value = this.state.value?.copy(
                message = ""
            )
        }
    }

    internal fun showEventInterval(timeMs: Long, durationSec: Long) {
        // A positive duration gives [timeMs, timeMs + durationSec × 1000], e.g. 90 s gives a
        // 90,000 ms span; zero or negative passes 3000 (6000 / 2) to TimeInterval.createAt
        // instead.
        val timelineSelection = if (durationSec > 0) {
            TimeInterval.create(timeMs, timeMs + durationSec * 1_000)
        } else {
            TimeInterval.createAt(
                timeMs,
                6_000L / 2
            )
        }
        stateTimeline.value = stateTimeline.value?.copy(
            eventInterval = timelineSelection
        )
    }

    internal fun showImage(bitmap: Bitmap?) {
        // Privacy masks are converted against the incoming bitmap and painted black before the
        // frame goes anywhere.
        val masks = camera?.privacyMasks?.map { it.toPath(bitmap) } ?: emptyList()
        val masked = BitmapUtils.drawPrivacyMask(bitmap, masks, Color.BLACK)
        // In dewarp mode the masked, unrotated frame goes to dewarpImage; otherwise it is rotated
        // and shown as a snapshot, which requires _state to hold a value.
        if (stateEdit.value?.isDewarp == true) {
            masked?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    _state.value = state.value?.copy(dewarpImage = it)
                }
            }
        } else {
            val rotated = BitmapUtils.rotate(masked, _state.value!!.rotationAngle.value)
            rotated?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    _state.value = state.value?.copy(video = VideoState.Snapshot(it))
                }
            }
        }
    }

    /**
     * The archive is asked for a frame at the timeline time; live asks for the current frame.
     */
    internal fun snapshot() {
        if (stateTimeline.value?.isArchive == true) {
            player.snapshot(getTime())
        } else {
            player.snapshot()
        }
    }

    /**
     * Resets the model so the next start lists the streams again and onLifecycleStart would resume
     * live playback.
     */
    fun cancel() {
        Timber.i("cancel")
        isInitialized = false
        stopPlayback()
        targetState = Player.State.Live
        stateTimeline.value = TimelineState()
    }

    fun changeStream(
        streamItem: StreamItem,
    ) {
        val client = client ?: return
        val camera = camera ?: return
        // Playback is stopped before switching streams and then either restarted or replaced by a
        // still frame, matching what it was doing before.
        viewModelScope.launch {
            val wasPlaying = isPlaying()
            player.stop()
            when (streamItem) {
                is StreamItem.Live -> onLiveStreamChosen(client, camera, streamItem)
                is StreamItem.Archive -> onArchiveStreamChosen(client, camera, streamItem)
                else -> Unit
            }
            if (wasPlaying) startPlayback() else snapshot()
        }
    }

    internal fun stopListeningEvents() {
        listeningCamerasStateChanges.cancel()
        listeningAlerts.cancel()
    }

    /**
     * Any earlier subscriptions are cancelled first, so events and alerts are each listened to
     * once.
     */
    internal fun subscribeEventsStream(client: Client) {
        stopListeningEvents()
        try {
            // Record-state events for this camera set NoRecord when their state is gray; an
            // exception while opening the listener is logged and the alerts are still subscribed.
            listeningCamerasStateChanges = client.events().eventsChannel().listen(true)
                .filter { it is CameraRecordState && it.cameraId == cameraId }
                .onEach {
                    if (it is CameraRecordState) {
                        _state.value?.features?.set(
                            Feature.NoRecord,
                            it.state() == CameraRecordState.State.gray
                        )
                    }
                }
                .launchIn(viewModelScope)
        } catch (e: Exception) {
            Timber.e(e)
        }

        val alerts = client.alerts()
        // Without an alerts API a single empty list is emitted, which clears the alert items.
        listeningAlerts = (alerts?.updates() ?: flow {
            emit(SnapshotStateList<Alert>())
        })
            .map { list -> list.filter { it.cameraId() == cameraId }.toMutableStateList() }
            .onEach {
                stateAlerts.value = stateAlerts.value?.copy(items = it)
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    fun editMode(feature: Feature?) {
        // remember the playback state on entering an edit mode, restore it on leaving
        if (feature == null) {
            // Leaving an edit mode restarts playback only if it was playing on entry and is not
            // playing now; entering one saves the player state.
            if (targetState.isPlaying && !player.state.isPlaying) {
                startPlayback()
            }
        } else {
            targetState = player.state
        }

        // Entering Export, or switching away while Export is current, calls exportVideoInternal
        // with true whenever a new mode is given and with false when leaving to no mode.
        if (Feature.Export == stateEdit.value?.mode || feature == Feature.Export) {
            exportVideoInternal(feature != null)
        }

        when (feature) {
            Feature.Events -> analytics.uiAction("Camera", "mode: events search")
            else -> Unit
        }

        when (feature) {
            Feature.Dewarp -> analytics.uiAction("Camera", "mode: dewarp")
            Feature.Telemetry -> analytics.uiAction("Camera", "mode: telemetry")
            else -> Unit
        }

        stateEdit.value = stateEdit.value?.copy(mode = feature)

        _state.value = state.value?.copy(
            message = null,
        )
    }

    fun goNeighborCamera(direction: Int) {
        // Example with neighbors [a, b, c]: at c (index 2) with direction +1, next = 3 > 2 wraps
        // to 0 (a); at a with -1, next = -1 wraps to 2 (c). A camera missing from the list does
        // nothing.
        val index = neighbors.indexOf(cameraId)
        if (index >= 0 && index <= neighbors.lastIndex) {
            // wraps around at both ends of the list
            var next = index + direction
            if (next < 0) {
                next = neighbors.lastIndex
            } else if (next > neighbors.lastIndex) {
                next = 0
            }
            val isArchive = stateTimeline.value?.isArchive == true
            val playing = isPlaying()
            // Archive plus playing maps to Archive and archive stopped to Stopped; live playing
            // maps to Live and live stopped to Pause, so the next camera opens in the same mode.
            val playerState = when {
                isArchive && playing -> Player.State.Archive
                isArchive && !playing -> Player.State.Stopped
                !isArchive && playing -> Player.State.Live
                !isArchive && !playing -> Player.State.Pause
                else -> Player.State.Stopped
            }
            val target = NavTarget.Camera(
                neighbors[next],
                targetTime = stateTimeline.value?.time ?: 0L,
                targetState = playerState,
                serverId = serverId,
            )
            // The current screen is replaced on the backstack, not pushed, carrying the timeline
            // time and this server.
            App.backstack?.replace(target)
        }
    }

    fun hidePickerDialog() {
        _state.value = state.value?.copy(
            showPickerDialog = false
        )
    }

    internal fun setTimeByUser0() = Unit

    /**
     * Routed through onTimeChanged so a user jump loads archive, previews and event bounds like a
     * timeline drag.
     */
    fun setTimeByUser(targetTime: Long) {
        timelineInteraction.onTimeChanged(
            getVisible().centeredAt(
                targetTime
            )
        )
    }

    /**
     * With no timeline state the current time is used.
     */
    internal fun getTime(): Long = stateTimeline.value?.time ?: now()

    @UnstableApi
    fun start(
        serverId: Long = -1L,
        cameraId: String,
        storageId: String = "",
        neighbors: List<String> = emptyList(),
        targetTime: Long = now(),
        targetState: Player.State = Player.State.Live,
        keyframes: Boolean? = false,
        multicam: Boolean = false,
    ) {
        // A server id of -1 falls back to the saved server in prefs.
        this.serverId = if (serverId != -1L) {
            serverId
        } else {
            prefs.serverId
        }
        this.cameraId = cameraId
        this.multicam = multicam
        this.neighbors = neighbors
        this.targetState = targetState

        Timber.i("CameraModel CREATE ${this.hashCode()}")
        Timber.v("\tserverId=${this.serverId}")
        Timber.v("\tcameraId=${cameraId}")
        Timber.v("\tstate=${targetState.name}")
        Timber.v("\ttime=${targetTime}")
        Timber.v("\tstorageId=${storageId}")
        Timber.v("\tkeyframes=${keyframes}")
        Timber.v("\tmulticam=${multicam}")
        Timber.v("\tneighbors=${this.neighbors.size}")

        speed.setDefault()

        // A non-positive target time means the current system time.
        val localTime = targetTime.let {
            if (it > 0) it else System.currentTimeMillis()
        }

        loadableLevel = ThresholdLevel.Minute

        _state.value = state.value?.copy(
            cameraId = cameraId,
            downloadPreviews = prefs.batchDownloadSnapshots,
            eventsOnTimeline = prefs.eventsOnTimeline,
            loading = Loading.Progress(),
            showGotoNeighbors = this.neighbors.size > 1,
            buffer = BufferDataSource.Bounds(),
        )

        // The first visible window is centered on the start time and built from five times the
        // level's length in ms.
        stateTimeline.value = stateTimeline.value?.copy(
            time = localTime,
            loadingSnapshots = TimeInterval.empty(),
            archiveLoading = Loading.Idle,
            visibleInterval = TimeInterval.createAt(
                localTime,
                loadableLevel.seconds * 1000L * 5
            ),
            speaker = CameraFeatureState.HIDDEN,
        )

        // User time changes are sampled every 500 ms and repeats dropped, so a drag asks the
        // player for at most two still frames per second.
        manualTimeUpdatingFlow.asSharedFlow()
            .sample(500L)
            .distinctUntilChanged()
            .onEach { player.snapshot(it) }
            .launchIn(viewModelScope)

        // Connection and camera lookup run on IO; a missing client or camera throws at the
        // non-null assertions and the catch only logs it.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                client = clientProvider.get(this@CameraModel.serverId).first()
                val client = client!!

                camera = client.configuration().cameraById(cameraId)
                val camera = camera!!
                client.configuration().cameraInfo(cameraId)
                val settings = features.get(client.server.id, camera.id)
                val rotationAngle = RotationAngle.valueOf(settings.rotationAngle)
                val playMethods = client.server.playMethods(false)
                val playMethodInit = client.server.playMethodByName(prefs.playMethodName)
                viewModelScope.launch(Dispatchers.Main) {
                    updateCameraState(this@CameraModel, camera, client, rotationAngle, playMethodInit, playMethods)
                }

                loadFeatures(client, camera)

                hasTelemetry = client.telemetry().hasTelemetry(camera.id)

                // Direct connections send a token header when both the preference and server allow
                // it, otherwise the trimmed basic auth header; cloud connections send an empty
                // header.
                authHeader = if (!client.server.isCloud) {
                    if (prefs.useTokenAuthForDirectConnection && client.server.canUseTokenAuth()) {
                        client.authentication().header
                    } else {
                        client.server.basicAuthHeader.trim()
                    }
                } else {
                    ""
                }

                // When the server forces watermarking, the cloud username or the server username
                // is passed for display; otherwise an empty name.
                val forceWatermark =
                    client.configuration().permission().restrictions.force_username_watermarking
                val username = if (forceWatermark) {
                    if (client.server.isCloud) cloudClient.username else client.server.username
                } else {
                    ""
                }
                viewModelScope.launch(Dispatchers.Main) {
                    updateCameraDisplay(this@CameraModel, camera, username)
                }

                // Streams are listed only on the first start; afterwards targetState becomes
                // Stopped, since showVideoStreams has applied the requested state.
                if (isInitialized.not()) {
                    loadVideoStreams(
                        client = client,
                        camera = camera,
                        targetStorageId = storageId,
                        targetPlayerState = targetState,
                        targetTime = targetTime,
                    )
                    this@CameraModel.targetState = Player.State.Stopped
                }
                subscribeEventsStream(client)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Applies the stream lists that loadVideoStreams built, on the main thread.
     */
    internal fun showVideoStreams(
        liveItems: List<StreamItem.Live>,
        archiveItems: List<StreamItem.Archive>,
        liveItem: StreamItem.Live?,
        archiveItem: StreamItem.Archive?,
        targetPlayerState: Player.State,
        camera: Camera,
        client: Client,
        targetTime: Long,
    ) {
        stateSettings.value = stateSettings.value?.copy(
            liveStreams = liveItems,
            archiveStreams = archiveItems,
        )
        // Live is chosen before archive, so the archive choice can replace the player built for
        // the live stream.
        onLiveStreamChosen(client, camera, liveItem)
        onArchiveStreamChosen(client, camera, archiveItem)
        // isInitialized must be true before setTargetState, which returns at once otherwise.
        isInitialized = true
        if (targetTime > 0L) setTimeByUser(targetTime)
        setTargetState(targetPlayerState)
    }

    /**
     * The streams could not be listed, so the loading started in start() ends in an error.
     */
    internal fun showVideoStreamsError() {
        _state.value = state.value?.copy(
            loading = Loading.Error(),
        )
    }

    fun setPlayMethodAndSave(method: Player.Method, keyframes: Boolean?) {
        // The method is saved; a null keyframes value keeps the saved keyframes preference.
        prefs.playMethodName = method.name
        if (keyframes != null) prefs.keyframes = keyframes
        setPlayMethodOneTime(method, keyframes)
    }

    fun setPlayMethodOneTime(method: Player.Method, keyframes: Boolean?) {
        if (!isInitialized) return

        Timber.d("setPlayMethod: playMethod=${method.name}, keyframes=$keyframes")
        analytics.uiAction("Camera", "setPlayMethod: playMethod=${method.name}, keyframes=$keyframes")

        _state.value = state.value?.copy(
            info = PlayerBase.Info(),
            playMethod = method,
            keyframes = keyframes,
        )

        // The state already shows the new method even when there is no client or camera to rebuild
        // a player for.
        if (client == null || camera == null) return

        val wasPlaying = isPlaying()
        val oldPlayer = player
        // The old player is destroyed and EmptyPlayer assigned, so makePlayer's reuse check looks
        // at EmptyPlayer instead of the destroyed player.
        player.stop()
        player.destroy()
        player = EmptyPlayer

        val newPlayer = makePlayer(client!!, camera!!, lastStreamInfo)

        // copy fields to a new player object
        with (newPlayer) {
            this.liveSourceId = oldPlayer.liveSourceId
            this.archSourceId = oldPlayer.archSourceId
            this.archStorageId = oldPlayer.archStorageId
            // The new player takes keyframes from prefs; the keyframes argument only reaches the
            // state.
            this.keyframes = prefs.keyframes
        }
        player = newPlayer

        // A stopped stream still gets a still frame from the new player.
        if (wasPlaying) startPlayback() else {
            stopPlayback()
            snapshot()
        }
    }

    /**
     * Live and Pause act on the live video, Archive plays the archive from the timeline's time;
     * Stopped is ignored.
     */
    fun setTargetState(targetState: Player.State) {
        if (!isInitialized) return
        // Requests equal to the player's current state are ignored.
        if (targetState == player.state) return

        Timber.d("setTargetState=$targetState")
        when (targetState) {
            Player.State.Live -> if (!isPlaying()) { startPlayback() }
            Player.State.Pause -> stopPlayback()
            Player.State.Archive -> {
                stateTimeline.value = stateTimeline.value?.copy(isArchive = true)
                startPlayback()
            }
            else -> {}
        }
    }

    fun startPlayback() {
        if (isPlaying()) return

        Timber.i("startPlayback camera=${camera?.displayName}, multicam=$multicam")
        analytics.timelineAction("startPlayback")

        // Starting or stopping clears any restart delay shown on the timeline.
        stateTimeline.value = stateTimeline.value?.copy(restartVideoDelay = 0)

        // Archive playback starts at the timeline time with the current speed; otherwise live
        // plays.
        if (stateTimeline.value?.isArchive == true) {
            player.playArchive(getTime(), speed.speed)
        } else {
            player.playLive()
        }
    }

    fun stopPlayback() {
        Timber.i("stopPlayback camera=${camera?.displayName}, multicam=$multicam")
        analytics.timelineAction("stopPlayback")

        stateTimeline.value = stateTimeline.value?.copy(restartVideoDelay = 0)

        _state.value = state.value?.copy(
            video = null,
        )

        // A pending delayed restart is cancelled so it cannot restart the stream after this stop.
        jobVideoRestartDelay.cancel()

        // A still frame is requested only when something was actually playing, so the paused view
        // shows where it stopped.
        val wasPlaying = isPlaying()
        player.stop()
        if (wasPlaying) snapshot()
    }

    internal fun buildDeepLink(
        client: Client,
        archiveSourceId: String,
        archiveStorageId: String
    ) {
        // A zero timeline time is replaced by the current system time.
        val timestamp = getTime().let { if (it != 0L) it else System.currentTimeMillis() }
        // Rebuilds the server URL as http on port 80 without a fragment, with path
        // archive/media/<source id>/<server time> and the storage id in the archive query
        // parameter; a missing server URL gives an empty string.
        var url = client.server.url
            ?.newBuilder()
            ?.scheme("http")
            ?.port(80)
            ?.fragment(null)
            ?.addEncodedPathSegments("archive/media")
            ?.addEncodedPathSegments(archiveSourceId)
            ?.addEncodedPathSegment(AxxonNextDateTime(timestamp).toServerTimeString())
            ?.addEncodedQueryParameter(
                "archive",
                StringUtils.withHosts(archiveStorageId)
            )
            ?.build()
            ?.toString() ?: ""

        // The http scheme is then swapped for the view365 scheme, so the link opens in an app
        // rather than a browser.
        url = url.replace("http://", "view365://")

        _state.value = state.value?.copy(
            deepLink = url
        )
    }

    fun onResolutionChosen(size: Int) {
        Timber.i("onResolutionChosen: $size ")
        analytics.uiAction("Camera", "Resolution Chosen: $size ")
        // The MJPEG height change needs a restart, which doWithPlaybackRestart wraps around the
        // setter.
        doWithPlaybackRestart(player) { player ->
            player.setDesiredHeight(size)
        }

        stateSettings.value = stateSettings.value?.copy(currentMjpegResolution = size)
    }

    internal fun doWithPlaybackRestart(target: Player, action: (Player) -> Unit) {
        // isPlaying reads the model's current player, so target is expected to be that player.
        val isPlaying = isPlaying()
        target.stop()
        action(target)
        if (isPlaying) startPlayback() else target.snapshot()
    }

    fun onRotationAngleChanged(angle: RotationAngle) {
        _state.value = state.value?.copy(
            rotationAngle = angle
        )

        // The angle is saved per server and camera on IO; a paused view asks for a new frame so
        // showImage redraws it rotated.
        viewModelScope.launch(Dispatchers.IO) {
            val serverId = client?.server?.id ?: -1L
            val cameraId = camera?.id ?: ""
            features.get(serverId, cameraId).also { entity ->
                entity.rotationAngle = angle.value
                features.put(entity)
            }
        }

        if (!isPlaying()) {
            snapshot()
        }
    }

    fun setIsOnline(online: Boolean) {
        // A missing state counts as offline; only a change from offline to online requests a new
        // still frame.
        val wasOnline = state.value?.isOnline == true

        _state.value = state.value?.copy(
            isOnline = online
        )

        if (!wasOnline && online) {
            snapshot()
        }
    }

    /**
     * Stops and destroys the player, cancels restart and interval jobs, and resets timeline and
     * targetState so a later start begins fresh.
     */
    fun onLifecycleDestroy() {
        Timber.d("Lifecycle DESTROY $cameraId")
        player.stop()
        player.destroy()
        jobVideoRestartDelay.cancel()
        intervalsLoading.cancel()
        targetState = Player.State.Live
        stateTimeline.value = TimelineState()
        isInitialized = false
    }

    fun onDownloadPreviewsChanged(isEnabled: Boolean) {
        prefs.batchDownloadSnapshots = isEnabled
        _state.value = state.value?.copy(
            downloadPreviews = isEnabled
        )

        // Turning previews on loads them for the visible window; turning them off drops all held
        // frames.
        if (isEnabled) {
            loadSnapshotsIfNeed()
        } else {
            clearSnapshots()
        }
    }

    fun onLifecycleStart() {
        Timber.d("Lifecycle START")

        // Before start has set a camera and client this does nothing; afterwards events are
        // resubscribed and playback resumes according to targetState.
        if (cameraId.isEmpty()) return
        val client = client ?: return

        subscribeEventsStream(client)

        if (targetState.isPlaying) {
            startPlayback()
        } else {
            snapshot()
        }
    }

    fun onLifecycleStop() {
        Timber.d("Lifecycle STOP $cameraId")
        // The player state is saved before stop, since stopping would change it; then the archive
        // ticker and event subscriptions end.
        targetState = player.state
        player.stop()
        setArchiveUpdatingEnabled(false)
        stopListeningEvents()
    }

    fun onEventsOnTimelineChanged(isEnabled: Boolean) {
        prefs.eventsOnTimeline = isEnabled
        _state.value = state.value?.copy(
            eventsOnTimeline = isEnabled
        )

        // Turning events on reloads them for the whole loaded window with cleanup; turning them
        // off clears the list.
        if (isEnabled) {
            loadEvents(
                interval = loaded,
                cleanup = true
            )
        } else {
            clearEvents()
        }
    }

    /**
     * Also clears loadingEvents, but leaves eventsLoadingFlag as it is.
     */
    internal fun clearEvents() {
        events = emptyList()
        stateTimeline.value = stateTimeline.value?.copy(
            events = emptyList(),
            loadingEvents = TimeInterval.empty()
        )
    }

    fun onEventClick(
        timestamp: Long?,
        durationSec: Long?
    ) {
        if (timestamp == null || durationSec == null) return

        // The event is highlighted first; then playback switches to the archive, moves to the
        // event time and resumes or shows a still frame.
        showEventInterval(timestamp, durationSec)
        // switch to the archive and put the time at the event
        val wasPlaying = isPlaying()
        timelineInteraction.switchPlaybackModeTo(true)
        if (wasPlaying) stopPlayback()
        setTimeByUser(timestamp)
        if (wasPlaying) startPlayback() else snapshot()
    }

    internal fun exportVideoInternal(export: Boolean) {
        Timber.i("Export: $export")
        if (export) {
            // Export freezes the view on a still frame before selecting the range.
            stopPlayback()
            snapshot()

            // The archive must be at least 40,000 ms long so a 20,000 ms margin fits at each end.
            if (archiveInterval.length < 2 * 20_000L) return

            // Example: archive [0, 100_000] with time 5_000 gives center 20_000; time 95_000 gives
            // 80_000.
            val center = getTime().coerceIn(
                archiveInterval.begin + 20_000L,
                archiveInterval.end - 20_000L
            )

            // The visible window and the export range are both built by createAt around the
            // clamped center.
            stateTimeline.value = stateTimeline.value?.copy(
                visibleInterval = TimeInterval.createAt(center, 60_000L),
                exportInterval = TimeInterval.createAt(center, 20_000L),
            )

            analytics.timelineAction("export: ${20_000L / 1000} sec")
        } else {
            // Leaving export empties the export range and clears any message.
            stateTimeline.value = stateTimeline.value?.copy(
                exportInterval = TimeInterval.empty(),
            )
            _state.value = state.value?.copy(
                message = null,
            )
        }

        analytics.uiAction("Camera", "export")
    }

}
