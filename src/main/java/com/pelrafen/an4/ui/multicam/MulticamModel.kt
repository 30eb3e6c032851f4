/*
 * Drives a multi-camera screen: it takes the latest client from ClientProvider, loads that
 * server's saved settings, its cameras and its groups, and publishes a MulticamState together with
 * a Compose list of CameraItem. start() or refresh() fills the camera list. showCameras() then
 * filters it by the chosen group, sorts it, applies the manual-order, deactivated and search
 * filters, and swaps the result into cameraItems on the main thread. Choosing a group rewrites and
 * persists the settings before the list is rebuilt. The camera-state event stream is opened once a
 * client has loaded and on each lifecycle start, and it is closed on stop; settings, cameras and
 * the flags are written from IO coroutines and read when the list is rebuilt.
 */
package com.pelrafen.an4.ui.multicam

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.db.ServerSettingEntity
import com.pelrafen.an4.ui.maps.GeoSource
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.players.PlaybackManager
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.api.common.Client
import com.pelrafen.api.util.StringUtils
import com.pelrafen.api.util.flatmapList
import com.pelrafen.model.Camera
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.model.Sorting
import com.pelrafen.model.axxonnext.CameraSortFunctions
import com.pelrafen.model.axxonnext.CameraState
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.model.axxonnext.state_events.CameraListUpdate
import com.pelrafen.model.axxonnext.state_events.DeviceStateEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.push
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Keeps state that is shared between coroutines on IO, Default and Main; most methods report user
 * actions to analytics and store preference changes in Prefs before updating the state.
 */
class MulticamModel @Inject constructor(
    internal val clientProvider: ClientProvider,
    internal val prefs: Prefs,
    private val features: Features,
    private val snapshotCache: BitmapCache,
    private val analytics: Analytics,
    private val playbackManager: PlaybackManager
) : ViewModelBase<MulticamState>(), GeoMap.Listener {

    /**
     * Stays -1 until start() reads the client's server id; refresh() never updates it, and both
     * onClick and every CameraItem use it.
     */
    private var serverId: Long = -1

    /**
     * The per-server saved settings. start() and sortBy() reload them from features, and
     * onGroupChosen() replaces them with a copy. An empty camerasLayoutId means no group is
     * chosen.
     */
    private var settings = ServerSettingEntity()
    /**
     * The full camera list of the last loaded configuration; cameraItems is derived only from
     * this, so new cameras appear only after it is reloaded and showCameras runs.
     */
    private var cameras: List<Camera> = emptyList()

    /**
     * Both start as plain Jobs, so cancel() is valid before the first subscription.
     */
    private var listeningConfigEvents: Job = Job()
    private var listenLimitReached: Job = Job()

    private var shouldLoadCameraActions = false
    /**
     * When true, Manual sorting keeps the group's own order and ignores the saved manual list; see
     * compareCameras and passesManualOrder.
     */
    private var isAnyGroupChosen = false

    /**
     * Set only after a client's cameras are loaded and shown; refresh() resets it to false, so
     * onLifecycleStart does not subscribe before `cameras` is filled.
     */
    private var connected = false

    /**
     * Each emission asks for the list to be rebuilt; the debounce in init merges bursts.
     */
    internal val listUpdatePublishSubject =
        MutableSharedFlow<CameraListUpdate>()

    /**
     * The list the grid reads; it is only cleared and refilled on the main thread, apart from the
     * clear() calls in start() and refresh().
     */
    var cameraItems: SnapshotStateList<CameraItem> = mutableStateListOf()

    init {
        // The initial state comes from saved preferences; a stored map source index outside
        // GeoSource falls back to GoogleNormal.
        _state.value = MulticamState(
            loading = Loading.Progress(),
            currentGroup = null,
            showDisactivatedCameras = prefs.showDisactivatedCameras,
            sorting = Sorting.Cameras.entries[prefs.camerasSortingMethodIndex],
            liveVideo = prefs.liveVideoInMulticam,
            keyframes = prefs.keyframes,
            columns = prefs.columns,
            playMethod = Player.Method.byName(prefs.playMethodName),
            playMethods = emptyList(),
            mapSource = GeoSource.entries.getOrNull(prefs.mapSourceIndex) ?: GeoSource.GoogleNormal
        )
        // With a 2-second debounce, updates at 0 s, 1 s and 1.5 s lead to a single rebuild at
        // about 3.5 s.
        listUpdatePublishSubject
            .debounce(2.seconds)
            .onEach {
                viewModelScope.launch(Dispatchers.Main) {
                    showCameras()
                }
            }
            .launchIn(viewModelScope)
    }

    private var refreshing: Job = Job()

    /**
     * Clamps the result to 1..10, so 9 + 3 gives 10 and 1 - 2 gives 1; state.value!! relies on
     * init having set the state.
     */
    fun addColumns(value: Int) {
        val oldValue = state.value!!.columns
        val newValue = (oldValue + value).coerceIn(1, 10)
        _state.value = state.value?.copy(columns = newValue)
        prefs.columns = newValue
    }

    /**
     * Shows the current layout on its monitor, or removes it: the second server kind's layouts are
     * its MONITOR objects, run through their object actions.
     */
    fun connectLayout() = monitorAction("CONNECT")

    fun disconnectLayout() = monitorAction("DISCONNECT")

    private fun monitorAction(action: String) {
        // With no group or layout chosen there is no monitor to address, so nothing is sent.
        val layoutId = settings.camerasLayoutId.ifEmpty { return }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val client = clientProvider.getLast().first()
                // No call is made when objectActions() is null; failures are only logged.
                client.actions().objectActions()?.executeAction("MONITOR:$layoutId", action)
            } catch (e: Exception) {
                Timber.e(e, "error monitor action $action")
            }
        }
    }

    /**
     * Only the preference changes here; the state is left untouched.
     */
    fun resetScale() {
        // Back to the tile size the preference starts with.
        prefs.multicamTileSizeDp = Size.h2.value
        analytics.uiAction("Multicam", "reset scale")
    }

    /**
     * Rebuilds the list at once, because isCameraShown reads this flag from the state.
     */
    fun changeShowDisactivatedCameras() {
        prefs.showDisactivatedCameras = !prefs.showDisactivatedCameras
        _state.value =
            state.value?.copy(showDisactivatedCameras = prefs.showDisactivatedCameras)
        showCameras()
        analytics.uiAction("Multicam", "change show disactivated cameras")
    }

    /**
     * Clearing the query first rebuilds the list unfiltered before the search field is hidden.
     */
    fun finishSearch() {
        search("")
        _state.value = state.value?.copy(showSearch = false)
    }

    fun hidePlate() {
        _state.value = state.value?.copy(
            showlimitReachedPlate = false
        )
    }

    /**
     * Navigation happens only when App.backstack is set.
     */
    fun onClick(cameraId: String) {
        Timber.i("click on camera tile: $cameraId")
        App.backstack?.push(NavTarget.Camera(cameraId, serverId = serverId))
    }

    fun onGroupChosen(container: CamerasContainer) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val client = clientProvider.getLast().first()

                // A Group returns its cameras directly. A Layout returns ids that are resolved
                // through cameraById. Anything else, including a Layout on a server with no
                // layouts(), falls back to every camera.
                val cameras = when {
                    container is Group -> {
                        client.groups().getCamerasOfGroup(container.id()).orEmpty()
                    }

                    container is Layout && client.layouts() != null -> {
                        client.layouts()!!.camerasOfLayout(container.id).orEmpty().map {
                            client.configuration().cameraById(it)
                        }
                    }

                    else -> client.configuration().camerasAll()
                }

                // Cameras with an empty id are dropped, so they can never match isInLayout.
                val camerasIds = cameras.map { it.id }
                    .filter {
                        it.isNotEmpty()
                    }
                    .toList()

                Timber.i("group chosen: ${container.name}, cameras: ${camerasIds}")

                // isInLayout reads these two fields, so the chosen container decides which cameras
                // pass.
                settings = settings.copy(
                    layoutCameraIds = camerasIds,
                    camerasLayoutId = container.id()
                )

                // Persists the choice, so start() and sortBy() reload the same group from features
                // later.
                features.put(settings)
                // A container with an empty id counts as no group, so Manual sorting uses the
                // saved order again.
                isAnyGroupChosen = container.id().isNotEmpty()

                // The state update is launched on Main without waiting, while showCameras
                // continues on this IO coroutine.
                viewModelScope.launch(Dispatchers.Main) {
                    _state.value = _state.value?.let {
                        it.copy(
                            groups = it.groups, currentGroup = container
                        )
                    }
                }
                showCameras()
                analytics.groupItemSelected(container.name, container::class.simpleName ?: "")

            } catch (e: Exception) {
                Timber.e(e, "error show cameras ${container.javaClass.simpleName}")
            }
        }
    }

    /**
     * Re-reads the live video preference, which may have changed while the screen was stopped.
     */
    fun onLifecycleStart() {
        _state.value = state.value?.copy(
            liveVideo = prefs.liveVideoInMulticam
        )

        // Subscribes only after cameras are loaded, because the event request is built from
        // `cameras`.
        if (connected) {
            subscribeEventsStream()
        }
    }

    /**
     * Only the event stream stops; the limit listener and the refresh job keep running.
     */
    fun onLifecycleStop() {
        stopListeningCamerasStateChanges()
    }

    override fun onMapClick() {
        _state.value = state.value?.copy(
            focusCameraId = "",
        )
    }

    override fun onMapItemClick(cameraId: String) {
        _state.value = state.value?.copy(
            focusCameraId = cameraId,
        )
        analytics.uiAction("Multicam", "map item clicked")
    }

    override fun onMapReady() {
        Timber.i("onMapReady")
        // Snapshots the online state of the current items; toCameraItem prefers these values over
        // its own fallback.
        _state.value = state.value?.copy(
            mapReady = true,
            cameraStates = cameraItems.associate { it.cameraId to it.onlineState }
        )
    }

    /**
     * Cancels any earlier refresh, so only one reload writes `cameras` at a time; the event stream
     * is not resubscribed here.
     */
    fun refresh(cleanup: Boolean = false) {
        Timber.i("refresh config")
        cameraItems.clear()
        _state.value = state.value?.copy(loading = Loading.Progress())
        refreshing.cancel()
        connected = false
        // With cleanup, the stored client for prefs.serverId is dropped before getLast() is
        // collected.
        if (cleanup) clientProvider.drop(prefs.serverId)
        refreshing = clientProvider.getLast()
            .onEach { client ->
                client.connect(true)

                // noCache = true asks the groups loader to skip its cache.
                loadGroups(client, true)

                cameras = client.configuration().camerasAll()

                Timber.d("clear caches for serverId=${prefs.serverId}")
                // Deletes every camera's cached snapshot under the key made from the server id and
                // camera id, so tiles do not show stale frames.
                cameras.forEach { camera ->
                    snapshotCache.del(snapshotCache.makeKey(client.server.id, camera.id))
                }
                showCameras()
                connected = true
            }
            .flowOn(Dispatchers.IO)
            .catch {
                Timber.e(it, "connection error")
                // Any failure in connect, load or show ends in the Error state.
                _state.value = state.value?.copy(loading = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each call rebuilds the list; matchesSearch reads the query back from the state.
     */
    fun search(value: String) {
        _state.value = state.value?.copy(
            search = value
        )
        Timber.i("search: $value")
        showCameras()
    }

    fun setLiveVideo(isEnabled: Boolean) {
        prefs.liveVideoInMulticam = isEnabled
        _state.value = state.value?.copy(liveVideo = isEnabled)
        analytics.uiAction("Multicam", "set live video")
    }

    fun setNeverShowInfo(state: Boolean) {
        // The flag is stored inverted, so passing true stops restartLimitReached from ever showing
        // the plate.
        prefs.multicamLiveLimitShowInfo = !state
    }

    fun setPlayMethod(
        method: Player.Method,
        keyframes: Boolean?,
    ) {
        Timber.d("setPlayMethod: playMethod=${method.name}, keyframes=${keyframes}")
        analytics.uiAction("Multicam", "setPlayMethod: playMethod=${method.name}, keyframes=${keyframes}")
        prefs.playMethodName = method.name
        // A null keyframes is written to the state, but the saved preference keeps its old value.
        _state.value = state.value?.copy(playMethod = method, keyframes = keyframes)
        if (keyframes != null) {
            prefs.keyframes = keyframes
        }
    }

    fun setSource(source: GeoSource) {
        // Stored by ordinal, which init reads back through getOrNull.
        prefs.mapSourceIndex = source.ordinal
        _state.value = state.value?.copy(
            mapSource = source
        )
        analytics.uiAction("Maps", "set source: ${source.name}")
    }

    fun sortBy(mode: Sorting.Cameras) {
        prefs.camerasSortingMethodIndex = mode.ordinal
        _state.value = state.value?.copy(sorting = mode)
        Timber.i("sort by ${mode.name}")
        analytics.uiAction("Multicam", "sort by ${mode.name}")
        // Settings are reloaded before the rebuild, so a manual order saved elsewhere is used.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val client = runBlocking { clientProvider.getLast().first() }
                settings = features.get(client.server.id)
                showCameras()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun start() {
        analytics.screenShown("Multicam")
        cameraItems.clear()
        clientProvider.getLast()
            .onEach { client ->
                settings = features.get(client.server.id)
                serverId = client.server.id
            }
            .flatMapConcat { client -> flowOf(client) }
            .onEach { client ->
                val playMethods = Player.Method.run { client.server.playMethods(true) }
                val overridenMethod = Player.Method.run {
                    client.server.playMethodByName(prefs.playMethodName)
                }
                // Uses the saved method if the server offers it, otherwise the server's first
                // method; an empty list makes first() throw, which ends in the Error state.
                val method = if (overridenMethod in playMethods) overridenMethod
                else {
                    playMethods.first()
                }

                // True if at least one camera is enabled and has a valid location.
                val hasAnyEnabledCamera =
                    client.configuration()
                        .cameras()
                        .any {
                            it.enabled && it.location.valid()
                        }

                // The map is available if its route is listed as visible, hidden or cut in this
                // server's features.
                val hasMap = features.get(serverId)
                    .run {
                        featuresVisible + featuresHidden + featuresCut
                    }.contains(NavTarget.Map().route)

                shouldLoadCameraActions = client.server.isIntellect
                viewModelScope.launch(Dispatchers.Main) {
                    applyStartState(client, method, hasAnyEnabledCamera, hasMap, playMethods)
                }

                // `cameras` must be filled before subscribeEventsStream, which builds its request
                // from it.
                cameras = client.configuration().camerasAll()
                showCameras()
                loadGroups(client)
                subscribeEventsStream()
                connected = true
            }
            .flowOn(Dispatchers.IO)
            .catch {
                Timber.e(it, "error show cameras")
                _state.value = state.value?.copy(loading = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    fun startSearch() {
        _state.value = state.value?.copy(showSearch = true)
        analytics.uiAction("Multicam", "search")
    }

    /**
     * Both branches read state.value, so this relies on init having set it.
     */
    fun switchViewType() {
        _state.value = state.value?.copy(
            viewMode = _state.value!!.viewMode.switch(),
        )
        analytics.uiAction("Multicam", "switch view type")
    }

    override fun visibleItems(items: List<String>) {
        _state.value = state.value?.copy(
            visibleMapItemIds = items
        )
    }

    override fun onMapClusterClick(cameras: List<Camera>) {
    }

    private fun DeviceStateEvent.isOnline(): Boolean {
        return state() == OnlineState.Online
    }

    private fun loadGroups(client: Client, noCache: Boolean = false) {
        // Loaded containers are flattened and combined with the client, then sorted by name.
        // Layouts are dropped when the client has no layouts().
        GroupsWithAll(GroupsFlatten(flow<List<CamerasContainer>> {
            GroupsLoader(client, noCache)(this)
        }.flatmapList()), client)
            .map { containers -> containers.sortedBy { it.name } }
            .map { containers -> containers.filter { it !is Layout || client.layouts() != null } }
            .onEach { groups ->
                val currentId = settings.camerasLayoutId
                // Matches the saved camerasLayoutId against the loaded containers; with no match,
                // currentGroup becomes null and Manual sorting uses the saved order.
                val currentGroup = groups.firstOrNull { it.id() == currentId }
                _state.value = state.value?.copy(groups = groups, currentGroup = currentGroup)
                isAnyGroupChosen = currentGroup?.id()?.isNotEmpty() == true
            }
            .catch {
                Timber.e(it, "error load groups")
                // On failure the group list becomes empty instead of keeping the old one.
                _state.value = state.value?.copy(groups = emptyList())
            }
            .launchIn(viewModelScope)
    }

    // Shows the live limit plate once, when the playback limit is first reached
    private fun restartLimitReached() {
        // Cancels the previous listener first. Since showCameras calls this on every rebuild, the
        // plate can show once for each rebuild.
        listenLimitReached.cancel()
        listenLimitReached = playbackManager.limitReachedFlow
            .onEach {
                Timber.d("limit reached: $it")
            }
            .filter { it && prefs.multicamLiveLimitShowInfo }
            .take(1)
            .onEach {
                Timber.d("limit reached, showing plate")
            }.flowOn(Dispatchers.Default)
            .onEach {
                Timber.d("fei show plate")
                _state.value = state.value?.copy(
                    showlimitReachedPlate = true
                )
            }
            .flowOn(Dispatchers.Main)
            .catch {
                Timber.e(it)
            }
            .launchIn(viewModelScope)

    }

    private fun showCameras() {
        val sorting = Sorting.Cameras.entries[prefs.camerasSortingMethodIndex]
        // The sequence is lazy, so all filters and sorting run only when addAll consumes it on
        // Main, reading settings and the state as they are then.
        cameras
            .asSequence()
            .filter {
                isInLayout(it)
            }
            .sortedWith { a, b ->
                compareCameras(sorting, a, b)
            }
            .filter { a ->
                passesManualOrder(sorting, a)
            }
            .filter { a ->
                isCameraShown(a)
            }
            .filter { a ->
                matchesSearch(a)
            }
            .map { toCameraItem(it) }
            .let { list ->
                viewModelScope.launch(Dispatchers.Main) {
                    cameraItems.clear()
                    cameraItems.addAll(list)
                    // An empty result after filtering shows Empty rather than Idle.
                    _state.value = state.value?.copy(
                        loading = if (cameraItems.isEmpty()) Loading.Empty else Loading.Idle
                    )
                }
                restartLimitReached()
            }
    }

    private fun stopListeningCamerasStateChanges() {
        listeningConfigEvents.cancel()
    }

    private fun subscribeEventsStream() {
        // Cancels any earlier stream so two subscriptions never process events at once.
        stopListeningCamerasStateChanges()
        val request = CameraState.Request().apply {
            includeCameraIds = cameras.map { StringUtils.withHosts(it.id) }.toList()
        }
        // Events are read only from an AxxonNext client's events channel. The request is sent
        // before events are read, so the stream covers the current cameras.
        listeningConfigEvents = clientProvider.getLast()
            .eventsChannels()
            .onEach { channel -> channel.sendCameraRequest(request) }
            .flatMapMerge { channel ->
                listenToEvents(channel)
            }
            .onEach { event -> processEvent(event, this@MulticamModel) }
            .flowOn(Dispatchers.Default)
            .catch {
                Timber.e(it)
            }
            .launchIn(viewModelScope)
    }

    private fun isCameraShown(camera: Camera): Boolean {
        // Active cameras always pass; deactivated ones pass only when the state flag is true.
        if (camera.active) return true
        return state.value?.showDisactivatedCameras == true
    }

    private fun isInLayout(camera: Camera): Boolean {
        // With no group chosen every camera passes; otherwise only ids stored by onGroupChosen
        // pass.
        return settings.camerasLayoutId.isEmpty()
                || settings.layoutCameraIds.contains(camera.id)
    }

    private fun passesManualOrder(
        sorting: Sorting.Cameras,
        camera: Camera
    ): Boolean {
        // Only Manual sorting with no group and a non-empty saved list filters. A camera passes
        // only if it is listed and enabled, and a camera missing from the list is hidden.
        return if (sorting == Sorting.Cameras.Manual
            && !isAnyGroupChosen
            && settings.cameraIds.isNotEmpty()
        ) {
            settings.cameraIds
                .find { it.cameraId == camera.id }?.isEnabled == true
        } else {
            true
        }
    }

    private fun compareCameras(
        sorting: Sorting.Cameras,
        a: Camera,
        b: Camera,
    ): Int {
        return when (sorting) {
            Sorting.Cameras.Id -> CameraSortFunctions.compareById(a, b)
            Sorting.Cameras.Server -> CameraSortFunctions.compareByServer(a, b)
            Sorting.Cameras.Name -> CameraSortFunctions.compareByName(a, b)
            Sorting.Cameras.Manual -> {
                // With a group chosen every pair compares equal, and the stable sort keeps the
                // group's own camera order. Otherwise, with a saved order of [C, A], C comes
                // before A. Cameras missing from the list come after listed ones, in id order.
                if (isAnyGroupChosen) 0 else {
                    val indexA =
                        settings.cameraIds.indexOfFirst { it.cameraId == a.id }
                    val indexB =
                        settings.cameraIds.indexOfFirst { it.cameraId == b.id }
                    if (indexA != -1 && indexB != -1) indexA.compareTo(indexB)
                    else if (indexA != -1) -1
                    else if (indexB != -1) 1
                    else CameraSortFunctions.compareById(a, b)
                }

            }
            else -> 0
        }
    }

    private fun matchesSearch(camera: Camera): Boolean {
        val search = _state.value?.search
            .orEmpty()
        // Case-insensitive substring match on displayName: "gate" matches "North Gate", and an
        // empty query matches all.
        return search.isEmpty()
                || camera.displayName.contains(search, true)
    }

    private fun toCameraItem(camera: Camera): CameraItem {
        return CameraItem(
            serverId,
            camera.id,
            camera.displayName,
            state.value?.cameraStates?.get(camera.id)
                ?: if (camera.active) OnlineState.Online else OnlineState.Undefined,
            camera.location,
        )
    }
}
