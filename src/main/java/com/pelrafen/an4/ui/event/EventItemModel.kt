/*
 * Drives one event item on screen. init stores the event and fills state with text fields taken
 * from it. Depending on the appearance, it then loads a snapshot, checks the alert review, builds
 * the action buttons and may export a short video. Each async step writes back through a copy of
 * the state.value it reads when it runs, so the last writer decides any field that two steps
 * touch. Three Job fields hold the snapshot load, the alert reaction and the event stream so that
 * uninit can cancel them. Export progress reaches videoDownloading through mediaExportListener.
 * init must run before any other method that reads event.
 */
package com.pelrafen.an4.ui.event

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.VideoCache
import com.pelrafen.an4.utils.media_export.MediaExport
import com.pelrafen.an4.utils.media_export.MediaExporter
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.intellect.IntellectClient
import com.pelrafen.model.Camera
import com.pelrafen.model.ServerKind
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.model.events.EventWithBounds
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.push
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds one event per instance. All outputs go to EventItemState, and Action values come in
 * through onAction.
 */
class EventItemModel @Inject constructor(
    private val cloudClient: IAxxonCloudClient,
    private val clientProvider: ClientProvider,
    internal val imageLoader: ImageLoader,
    private val contentResolver: ContentResolver,
    private val videoCache: VideoCache,
    private val prefs: Prefs,
    internal val features: Features,
    private val analytics: Analytics,
) : ViewModelBase<EventItemState>() {
    /**
     * Set only by init. Reading it earlier throws UninitializedPropertyAccessException, which
     * setCropImage swallows and every other caller does not.
     */
    internal lateinit var event: BaseEvent

    /**
     * The exporter created by the latest loadVideoshot run. It stays null until then, and
     * downloadVideoshot cancels it while the state shows Progress.
     */
    private var exporter: MediaExporter? = null
    /**
     * When true, init skips the automatic video load in FEED and the button builders leave out
     * Live and Archive.
     */
    private var underCamera = false

    /**
     * Read from prefs once at construction. Only setCropImage changes it afterwards, and
     * loadSnapshot reads it to decide whether to pass the first bounds.
     */
    private var cropImage = prefs.cropEventImages

    /**
     * Each field starts as an empty Job, so cancel() in loadSnapshot or uninit works before
     * anything has been launched.
     */
    private var snapshotLoading: Job = Job()
    private var alertReaction: Job = Job()
    private var eventsStreamReceiving: Job = Job()

    /**
     * Every later update goes through state.value?.copy, so state must be non-null here or every
     * write would do nothing.
     */
    init {
        _state.value = EventItemState()
    }

    /**
     * Turns export callbacks into videoDownloading values. Each write is launched on
     * Dispatchers.Main, whatever thread the callback came from.
     */
    private val mediaExportListener = object : MediaExport.Listener {

        // Nothing is recorded while preparing; the state keeps the Progress(0f) set by onStarted.
        override fun onPreparing(percent: Int) {
        }

        override fun onDownloading(percent: Int, bytesRead: Long, contentLength: Long) {
            viewModelScope.launch(Dispatchers.Main) {
                // Integer percent becomes a float fraction, so 45 gives 0.45f.
                _state.value = state.value?.copy(videoDownloading = Loading.Progress(percent / 100f))
            }
        }

        override fun onFailed(reason: MediaExport.ErrorReason, message: String) {
            Timber.i("onFailed: $reason")
            viewModelScope.launch(Dispatchers.Main) {
                // downloadVideoshot treats Error like Idle, so the next tap starts a new export.
                _state.value = state.value?.copy(videoDownloading = Loading.Error())
            }
        }

        override fun onStarted() {
            Timber.i("onStarted")
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(videoDownloading = Loading.Progress(0f))
            }
        }

        override fun onSuccess(uri: Uri) {
            Timber.i("onSuccess: $uri")
            viewModelScope.launch(Dispatchers.Main) {
                // The URI is stored as a string, which is the same form the cache-hit path in
                // loadVideoshot writes.
                _state.value = state.value?.copy(videoDownloading = Loading.Success(uri.toString()))
            }
        }
    }

    /**
     * Runs only when the alert state differs from none. It asks the last client for its username
     * and sets alertOnReview from that.
     */
    private fun checkAlertInProcessing() {
        if (state.value?.alertState?.state != State.none) {
            clientProvider.getLast()
                .map { it.server.username }
                .flowOn(Dispatchers.IO)
                .catch { Timber.e(it) }
                .onEach { username ->
                    val isReviewer = state.value?.alertState?.reviewer == username
                    // For example, state processing with reviewer "op1" and current user "op1"
                    // gives true; any other state or reviewer gives false.
                    val isProcessing = state.value?.alertState?.state == State.processing
                    _state.value = state.value?.copy(
                        alertOnReview = isProcessing && isReviewer
                    )
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Clients whose alerts() returns null are dropped, so the flow then emits nothing and the
     * cancel and complete callers never reach their onEach.
     */
    private fun getAlertsApi(): Flow<ClientApi.Alerts> = clientProvider
        .getLast()
        .mapNotNull { it.alerts() }

    /**
     * Unlike loadSnapshot, this ignores cropImage and always asks for the first bounds. The
     * callback runs only after a bitmap arrives; on failure it is never called.
     */
    private fun getCroppedImage(function: (String) -> Unit) {
        getVideoSourceId(event)
            .flatMapConcat { container ->
                imageLoader.getArchive(
                    event.serverId,
                    container,
                    event.time(),
                    10000,
                    (event as? EventWithBounds)
                        ?.bounds()
                        ?.firstOrNull()
                )
            }
            .flowOn(Dispatchers.IO)
            .onEach { bitmap ->
                // the cropped image is handed over as a Base64 string
                val stream = ByteArrayOutputStream()
                // Quality 100 is the highest JPEG setting, so the image keeps the most detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                // NO_WRAP leaves out line breaks, giving a single-line string for the navigation
                // target.
                function(Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP))
            }
            .catch { e ->
                Timber.e("error load cropped snapshot: ${e.message}")
                // A failed crop marks the whole snapshot as failed in state, even if the snapshot
                // itself had loaded.
                _state.value = state.value?.copy(loadingSnapshot = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    /**
     * Also writes the camera name into state as detectorName. first() throws for a camera with no
     * archives; the catch logs it and passes the error on to the caller's flow.
     */
    private fun getVideoSourceId(event: BaseEvent): Flow<CameraList.StreamIdContainer> {
        // Looks the server up by the event's serverId, not by the last client, and finds the
        // camera by the event's camera id.
        return clientProvider.get(event.serverId)
            .map { it.configuration().cameraById(event.cameraId()) }
            .onEach { camera ->
                viewModelScope.launch(Dispatchers.Main) {
                    // Launched separately on Main, so this write can land after downstream
                    // emissions. It replaces the entityName that init put into source.
                    _state.value = state.value?.copy(source = camera.name)
                }
            }
            .map { camera -> camera.archives.first() }
            .catch { Timber.e(it); throw it }
    }

    /**
     * Sets Progress(0f) first. The crop box is passed only when cropImage is on and the event has
     * bounds; otherwise the full frame is requested.
     */
    private fun loadSnapshot(event: BaseEvent) {
        _state.value = state.value?.copy(loadingSnapshot = Loading.Progress(0f))
        // Cancelling before reassigning stops an older load from finishing later and overwriting
        // the newer image.
        snapshotLoading.cancel()
        snapshotLoading = getVideoSourceId(event)
            .flatMapConcat { container ->
                imageLoader.getArchive(
                    event.serverId,
                    container,
                    event.time(),
                    10000,
                    if (cropImage) (event as? EventWithBounds)?.bounds()?.firstOrNull() else null
                )
            }
            .flowOn(Dispatchers.IO)
            .onEach { bitmap ->
                // The bitmap is cleared and held null for 50 ms before the new values go in, so
                // observers see a null bitmap between two images. The actions list is copied
                // after the wait, so buttons set meanwhile are kept.
                _state.value = state.value?.copy(image = null)
                delay(50.milliseconds)
                val actions = state.value?.actions?.toMutableList() ?: mutableListOf()
                // The check stops repeated loads, for example after setCropImage, from adding
                // Share twice.
                if (Action.Share !in actions) actions.add(Action.Share)
                _state.value = state.value?.copy(
                    image = bitmap,
                    actions = actions,
                    loadingSnapshot = Loading.Success()
                )
            }
            .catch { e ->
                Timber.e(e, "error load snapshot")
                // On failure the image is also cleared, so no stale frame stays next to the error.
                _state.value = state.value?.copy(image = null, loadingSnapshot = Loading.Error(error = e))
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    /**
     * The cache key combines the camera id with the event time as a local date-time string. A hit
     * reports Success right away and skips the export.
     */
    private fun loadVideoshot(event: BaseEvent) {
        val key = videoCache.makeKey(
            event.cameraId(),
            AxxonNextDateTime(event.time()).toLocalDateTimeString()
        )

        if (videoCache.contains(key)) {
            val uri = videoCache.get(key)!!
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    videoDownloading = Loading.Success(uri.toString())
                )
            }
        } else {
            // A positive duration (in ms) gives [time, time + length], e.g. length 5000 at t=10000
            // gives 10000..15000. A null, zero or negative length falls back to 2 s either side,
            // e.g. 8000..12000.
            val interval = (event as? DetectorEvent)
                ?.duration()
                ?.length
                ?.let { if (it > 0) TimeInterval(event.time(), event.time() + it) else null }
                ?: TimeInterval(event.time() - 2000, event.time() + 2000)
            // The export target lives in the cache root under the same key that was used for the
            // lookup.
            val file = File(videoCache.root, key)

            // Uses the last client rather than the event's serverId. Errors are only logged, so
            // videoDownloading keeps its previous value.
            clientProvider.getLast()
                .map { it to it.configuration().cameraById(event.cameraId()) }
                .flowOn(Dispatchers.IO)
                .catch { Timber.e(it) }
                .onEach { (client, camera) ->
                    val storageId = camera.archives.firstOrNull()?.storageId ?: ""
                    // Each call replaces the field; the exporter it held before is not cancelled
                    // here.
                    exporter = MediaExporter(contentResolver, client, mediaExportListener, event.cameraId(), file)
                    exporter?.start(
                        MediaExport.Type.VIDEO,
                        MediaExport.FileFormat.mp4,
                        interval.begin,
                        interval.end,
                        storageId,
                        true
                    )
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Builds the list from scratch in the order Live, Archive, GeoMap, Face, LPR, Share. A null
     * camera leaves the current actions untouched.
     */
    private fun setupButtonsVisibilityForAxxonNext(camera: Camera?) {
        camera ?: return

        val controls = arrayListOf<Action>()
        val isGeoValid = camera.location?.valid() ?: false
        // Any exception while mapping the bounds yields null, which hides Face.
        val faceBounds = try {
            (event as? EventWithBounds)
                ?.bounds()
                ?.map { RectF(it.left, it.top, it.right, it.bottom) }
                ?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        // A faceAppeared event with bounds shows Face; the same type without bounds does not.
        val isFaceable = faceBounds != null
                && (AxxonNextEventType.faceAppeared.toString() == event.type
                || AxxonNextEventType.listed_face_detected.toString() == event.type)
        // True when either listedInfo.plate or plate is non-empty. For example, listedInfo null
        // and plate set gives true && false = false, and not() turns that into true.
        val plateRaw = (event as? AxxonNextDetectorEvent)
            ?.listedInfo
            ?.plate
            .isNullOrEmpty()
            .and((event as? AxxonNextDetectorEvent)?.plate.isNullOrEmpty())
            .not()
        val isPlateReadable = plateRaw && (AxxonNextEventType.plateRecognized.toString() == event.type
                || AxxonNextEventType.listed_lpr_detected.toString() == event.type)

        // Live is always listed unless the item is under a camera. Without live access it is shown
        // but disabled.
        if (!underCamera) {
            controls.add(Action.Live().apply {
                enabled = camera.access.canSeeLive()
            })
        }

        // Archive appears only if the camera has at least one archive.
        if (camera.archives.isNotEmpty() && !underCamera) {
            controls.add(Action.Archive().apply {
                enabled = camera.access.canSeeArchive()
            })
        }

        if (isGeoValid)
            controls.add(Action.GeoMap)

        if (isFaceable)
            controls.add(Action.Face)

        if (isPlateReadable)
            controls.add(Action.LPR)

        // Share is kept only if loadSnapshot has already added it. If this write lands during the
        // snapshot's 50 ms wait, loadSnapshot's later copy keeps these buttons and adds Share.
        if (state.value?.actions?.contains(Action.Share) == true)
            controls.add(Action.Share)

        _state.value = state.value?.copy(
            actions = controls
        )
    }

    /**
     * Only reached for Intellect servers, where the client is cast to IntellectClient. Local means
     * the camera id does not start with "MACRO:".
     */
    private fun setupButtonsVisibilityForIntellect(client: Client, camera: Camera?) {
        val local = event.cameraId().startsWith("MACRO:").not()

        val controls = arrayListOf<Action>()
        val objects = (client as IntellectClient).`objects`
        val predicate = objects
            .filter { it.type == "CAM"
                        || it.type == "GRAY"
                        || it.type == "GRELE"
                        || it.type == "ORION_PRO" }

        // Matches by camera id or by detector id. If there is no match, the method returns before
        // the plan request and actions stay as they were.
        val sc = predicate.find {
            it.id == event.cameraId() || it.id == (event as? AxxonNextDetectorEvent)?.detectorId
        } ?: return

        // A GRAY object in region r, for example, resolves to the CAM object in region r, or to
        // null if there is none.
        val cam = if (sc.type == "CAM") sc else objects.find { it.type == "CAM" && it.regionId == sc.regionId }

        // With a local id and a linked CAM, Archive is added when a camera config exists;
        // otherwise Live is added below. If visibleCloud holds but camera is null, neither button
        // is added.
        val visibleCloud = local && cam != null
        if (visibleCloud && camera != null && !underCamera) {
            controls.add(Action.Archive())
        }

        // A null floorPlan() means no plan request and no Plan button.
        client.floorPlan()
            ?.let { api ->
                if (camera != null) {
                    api.plans()
                        .map { plans -> plans.isNotEmpty() }
                        .flowOn(Dispatchers.IO)
                        .onEach { hasPlans ->
                            // Appends to whatever actions state holds when the plan request
                            // finishes, not to the controls list built here; no plans, no button.
                            if (!hasPlans) return@onEach
                            val actions = state.value?.actions?.toMutableList() ?: mutableListOf()
                            actions.add(Action.Plan)
                            _state.value = state.value?.copy(actions = actions)
                        }
                        .catch { Timber.e(it) }
                        .launchIn(viewModelScope)
                }
            }

        if (!visibleCloud && !underCamera) {
            controls.add(Action.Live())
        }

        // A null camera or location counts as invalid, so GeoMap is left out.
        val isGeoValid = camera?.location?.valid() ?: false
        if (isGeoValid) {
            controls.add(Action.GeoMap)
        }

        // Same Share rule as for AxxonNext: it is kept only if the snapshot has already added it.
        if (state.value?.actions?.contains(Action.Share) == true) {
            controls.add(Action.Share)
        }

        _state.value = state.value?.copy(
            actions = controls
        )
    }

    /**
     * Sets the watermark text first, then builds buttons by server kind. Any other kind leaves the
     * actions unchanged.
     */
    private fun setupGotoButtons() {
        clientProvider.getLast()
            .map { it to it.configuration().cameraById(event.cameraId()) }
            .flowOn(Dispatchers.IO)
            .catch { Timber.e(it) }
            .onEach { pair ->
                val client = pair.first
                val camera = pair.second
                // When forced watermarking is on, cloud servers use the cloud account name and
                // other servers use the server username; otherwise the text is empty.
                val watermarkText = if (client.configuration().permission().restrictions.force_username_watermarking)
                    if (client.server.isCloud) cloudClient.username else client.server.username
                else
                    ""

                _state.value = state.value?.copy(watermarkText = watermarkText)

                when (client.server.kind) {
                    ServerKind.AxxonNext -> setupButtonsVisibilityForAxxonNext(camera)

                    ServerKind.Intellect -> setupButtonsVisibilityForIntellect(client, camera)

                    else -> Unit
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Skips the request when this user already holds the alert in processing and simply emits
     * true. The emitted boolean becomes alertOnReview, and the analytics event is sent only on
     * that success path.
     */
    fun beginAlertReview() {
        Timber.i("begin alert review")
        _state.value = state.value?.copy(isLoadingReview = true)

        // Reassigning does not cancel an earlier alertReaction job; only uninit cancels the latest
        // one.
        alertReaction = clientProvider.getLast()
            .flatMapConcat { client ->
                val alertState = state.value?.alertState
                if (alertState?.state == State.processing && alertState.reviewer == client.server.username) {
                    // already under review by the current user
                    flow { emit(true) }
                } else {
                    // A client without the alerts api throws inside the flow. The catch below then
                    // resets isLoadingReview and alertOnReview.
                    flow { beginAlertReviewAlert(client, this@EventItemModel) }
                }
            }
            .flowOn(Dispatchers.IO)
            .catch {
                Timber.e("begin alert error")
                _state.value = state.value?.copy(
                    isLoadingReview = false,
                    alertOnReview = false
                )
            }
            .onEach {
                Timber.i("begin alert result: $it")
                _state.value = state.value?.copy(
                    isLoadingReview = false,
                    alertOnReview = it
                )
                analytics.uiAction("Event", "beginAlertReview")
            }
            .launchIn(viewModelScope)
    }

    /**
     * Does not touch isLoadingReview. An error is only logged, so alertOnReview stays true after a
     * failed cancel.
     */
    fun cancelAlertReview() {
        Timber.i("cancel alert review..")
        alertReaction = getAlertsApi()
            .transform { CancelAlertReviewMapCollector<ClientApi.Alerts>(this, this@EventItemModel).emit(it) }
            .flowOn(Dispatchers.IO)
            .catch { Timber.e(it) }
            .onEach {
                Timber.i("cancel alert result: $it")
                _state.value = state.value?.copy(alertOnReview = false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Does nothing for events that are not an Alert. On error, only isLoadingReview is reset and
     * alertOnReview is kept.
     */
    fun completeAlert(severity: Severity, message: String = "") {
        val alert = event as? Alert ?: return
        _state.value = state.value?.copy(isLoadingReview = true)

        alertReaction = getAlertsApi()
            .transform { CompleteAlertMapCollector<ClientApi.Alerts>(this, this@EventItemModel, alert, message, severity).emit(it) }
            .flowOn(Dispatchers.IO)
            .catch {
                Timber.e(it, "complete alert error")
                _state.value = state.value?.copy(isLoadingReview = false)
            }
            .onEach {
                Timber.i("complete alert success: $it")
                analytics.uiAction("Event", "completeAlert")
                _state.value = state.value?.copy(
                    isLoadingReview = false,
                    alertOnReview = false
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Works as a toggle. Idle or Error starts an export, Progress cancels it and returns to Idle,
     * and Success or a null state does nothing.
     */
    fun downloadVideoshot() {
        analytics.uiAction("Event", "downloadVideoshot")
        when (state.value?.videoDownloading) {
            is Loading.Idle, is Loading.Error -> {
                loadVideoshot(event)
            }

            is Loading.Progress -> {
                exporter?.cancel()
                _state.value = state.value?.copy(videoDownloading = Loading.Idle)
            }

            else -> Unit
        }
    }

    fun getCropImage() = cropImage

    /**
     * appearance defaults to LIST and underCamera to false. The state is rewritten before any
     * loading starts, so the async steps copy the new fields.
     */
    fun init(event: BaseEvent, appearance: Appearance = Appearance.LIST, underCamera: Boolean = false) {
        this.event = event
        this.underCamera = underCamera

        // durationSec uses integer division, so 4500 ms gives 4; a missing duration gives 0. Every
        // time and date string comes from the default locale's formats.
        _state.value = state.value?.copy(
            type = (event as? DetectorEvent)?.typeName ?: event.type,
            source = (event as? DetectorEvent)?.entityName ?: "",
            detectorName = (event as? AxxonNextDetectorEvent)?.detectorId() ?: "",
            description = event.description(),
            alertState = (event as? Alert)
                ?.state()
                ?: AlertState(),
            unixTime = event.time(),
            time = DateFormat.getTimeInstance().format(Date(event.time())),
            dateNtime = DateFormat.getDateTimeInstance().format(Date(event.time())),
            durationSec = ((event as? DetectorEvent)
                ?.duration()
                ?.length
                ?: 0L) / 1000,
            loadingSnapshot = Loading.Idle,
            videoDownloading = Loading.Idle,
            commentRequiredReactions = listOf(Severity.warning),
        )

        // FEED also builds the buttons and may auto-load video. LIST and TILE only load the
        // snapshot and check the alert, and TABLE starts nothing.
        when (appearance) {
            Appearance.FEED -> {
                setupGotoButtons()
                checkAlertInProcessing()
                loadSnapshot(event)
                // The automatic export needs the preference on and the item not shown under a
                // camera.
                if (prefs.autoLoadEventVideo && underCamera.not()) {
                    loadVideoshot(event)
                }
            }

            Appearance.LIST -> {
                loadSnapshot(event)
                checkAlertInProcessing()
            }

            Appearance.TABLE -> Unit

            Appearance.TILE -> {
                loadSnapshot(event)
                checkAlertInProcessing()
            }
        }
    }

    /**
     * Every action first resets videoDownloading to Idle, before it is dispatched.
     */
    fun onAction(action: Action) {
        analytics.uiAction("Event", "action ${action.javaClass.simpleName}")
        _state.value = state.value?.copy(videoDownloading = Loading.Idle)

        when (action) {
            is Action.Archive,
            is Action.Live -> {
                // Both buttons open the camera at the event time and differ only in the player
                // state.
                val playerMode = if (action is Action.Live) {
                    Player.State.Live
                } else {
                    Player.State.Archive
                }
                val target =
                    NavTarget.Camera(event.cameraId(), serverId = event.serverId, targetTime = event.time(), targetState = playerMode)
                App.backstack?.push(target)
            }

            is Action.GeoMap -> App.backstack?.push(NavTarget.Map(event.cameraId()))
            is Action.Plan -> App.backstack?.push(NavTarget.Plan(event.cameraId()))
            is Action.Face, is Action.LPR -> {
                // Navigation waits for the cropped image. If loading fails, nothing is pushed and
                // the snapshot state shows an error. Face passes the image, LPR passes the event
                // description.
                getCroppedImage { imageBase64 ->
                    val target = when (action) {
                        Action.Face -> NavTarget.Face(event.cameraId(), imageBase64)
                        Action.LPR -> NavTarget.Auto(event.cameraId(), event.description())
                        else -> NavTarget.Dummy()
                    }
                    App.backstack?.push(target)
                }
            }

            is Action.BeginAlert -> beginAlertReview()
            is Action.CancelAlert -> cancelAlertReview()
            is Action.CompleteAlert -> completeAlert(action.severity, action.message)
            else -> Unit
        }
    }

    /**
     * Reloads only when the value changes. The try also catches the lateinit error if init has not
     * run yet.
     */
    fun setCropImage(value: Boolean) {
        if (cropImage != value) {
            cropImage = value
            try {
                loadSnapshot(event)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Keeps only Alerts with the same camera id and exact same time as this event, and copies each
     * one's state into the item. The job is cancelled by uninit.
     */
    fun subscribeEvents() {
        Timber.i("begin events stream")
        eventsStreamReceiving = clientProvider.getLast()
            .flatMapConcat { it.events().eventsChannel().listen() }
            .mapNotNull { received ->
                (received as? Alert)?.takeIf {
                    received.cameraId() == event.cameraId() && received.time() == event.time()
                }
            }
            .flowOn(Dispatchers.IO)
            .onEach { updateAlertState(it.state()) }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Frees the bitmap and cancels the three tracked jobs. Button setup, the review check and
     * video export flows run on until viewModelScope ends.
     */
    fun uninit() {
        _state.value = state.value?.copy(
            image = null,
        )
        snapshotLoading.cancel()
        alertReaction.cancel()
        eventsStreamReceiving.cancel()
    }

    /**
     * Replaces only alertState; alertOnReview is left as it is.
     */
    fun updateAlertState(alertState: AlertState) {
        _state.value = state.value?.copy(
            alertState = alertState,
        )
    }
}
