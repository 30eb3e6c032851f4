/*
 * Backs a list of detector events: it loads pages from a DetectorsSource built anew on each
 * refresh, widens the time window a day at a time on request, and merges live events from the
 * client's events channel. init stores the server and camera, fills the filter choices (detectors,
 * event-type containers, sorting availability) into _state, then refreshes either at once or after
 * reading stored camera settings. The detector and event-type filters feed both the live stream
 * and the source built in refresh. onLifecycleStart and onLifecycleStop start and cancel the live
 * stream and lock or unlock the Events badge counter.
 */
package com.pelrafen.an4.ui.detectors

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.an4.utils.BadgesCounter
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.db.CameraSettingEntity
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.api.common.Client
import com.pelrafen.model.Bounds
import com.pelrafen.model.ServerKind
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.api.util.tickerFlow
import com.pelrafen.utils.ui.Loading
import timber.log.Timber
import java.util.Date
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class DetectorsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics,
    private val features: Features,
    private val badgesCounter: BadgesCounter,
) : EventsModelBase(clientProvider, prefs, analytics) {
    private var detectorId: String? = null
    /**
     * The setter passes the value to the base class and reloads the event-type and detector
     * choices for the new camera, so the filter lists stay matched to it.
     */
    override var cameraId: String = super.cameraId
        set(value) {
            field = value
            super.cameraId = value

            fillFilterValuesOfEventTypes(cameraId)
            fillFilterValuesOfDetectors(cameraId)
        }
    fun getDetectorId(): String? = detectorId

    /**
     * -1 means no type is chosen; it is passed as-is to DetectorsSource and saved into camera
     * settings by refresh.
     */
    private var eventTypeId = -1
    fun getEventTypeId() = eventTypeId
    /**
     * Event type names of the chosen container; an empty list lets events of any type through the
     * live stream.
     */
    internal var filterTypes: List<String> = emptyList()

    /**
     * Page size: a page of exactly 20 events keeps canPaginate true, and a shorter page marks the
     * end.
     */
    internal val loadSize = 20

    internal var eventsSource: DetectorsSource? = null
    /**
     * Both jobs start as plain Jobs, so cancel() can be called before anything has been launched.
     */
    private var eventsStream: Job = Job()
    private var tvRefresh: Job = Job()
    /**
     * Null until loadMore first runs; refresh resets it so the next extension starts again from
     * filterInterval.
     */
    private var loadedInterval: TimeInterval? = null
    /**
     * While true, live events are dropped and an empty first page may widen the interval; the
     * first refresh that delivers a page clears it.
     */
    internal var initialLoad = true
    /**
     * Set in init when a camera is given; refresh then saves the chosen event type for that
     * camera.
     */
    private var rememberCameraSettings = false

    /**
     * Only AxxonNext servers pass the filter, so for other kinds the detector list in state is
     * left unchanged. An empty sourceId gives the detectors of every source, flattened; an unknown
     * one gives an empty list.
     */
    private fun fillFilterValuesOfDetectors(sourceId: String = "") {
        clientProvider.get(serverId)
            .filter { it.server.kind == ServerKind.AxxonNext }
            .map { client ->
                val detectors = (client.configuration() as AxxonNextConfiguration).detectors
                if (sourceId.isEmpty()) detectors.values.flatten() else detectors[sourceId].orEmpty()
            }
            .onEach {
                val result = it.map { detector -> detector.id to detector.displayName }
                _state.value = state.value?.copy(detectors = result)
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    /**
     * If exactly one container comes back, it is selected automatically through setEventTypeId,
     * which also logs analytics and calls hasChanges.
     */
    private fun fillFilterValuesOfEventTypes(sourceId: String = "") {
        clientProvider.get(serverId)
            .transform { client -> EventTypesMapCollector(this, sourceId, this@DetectorsModel).emit(client) }
            .onEach {
                val result = it.map { container ->
                    container.id to container.name
                }
                _state.value = state.value?.copy(types = result)
                if (result.size == 1) {
                    setEventTypeId(result.first().first)
                }
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun fillSortingAvailable() {
        clientProvider.get(serverId)
            .map { it.server.kind }
            .onEach {
                // Sorting is offered only for AxxonNext servers.
                _state.value = state.value?.copy(isSortingAvailable = it == ServerKind.AxxonNext)
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    private fun subscribeEventsStream(client: Client) {
        // The previous subscription is cancelled first, so only one collector appends to events.
        eventsStream.cancel()
        Timber.i("subscribe events stream")

        eventsStream = client.events()
            .eventsChannel()
            .listen()
            .filter { !initialLoad }
            .mapNotNull { it as? DetectorEvent }
            .map { event ->
                event.apply {
                    // Each live event is stamped with this model's server and with the entity name
                    // looked up from the camera id in the client configuration.
                    serverId = this@DetectorsModel.serverId
                    entityName = client.configuration().getNameById(cameraId())
                }
            }
            .filter { cameraId.isEmpty() || it.cameraId() == cameraId }
            .filter { detectorId == null || it.detectorId() == detectorId }
            .filter { filterTypes.isEmpty() || it.type in filterTypes }
            .onEach {
                // With live appending on, the event is inserted into the visible list; otherwise
                // only the aheadEvents counter grows, until refresh or setLiveAppending resets it.
                if (state.value?.liveAppending == true) {
                    // keep the list sorted: insert before the first event that comes later in the current order
                    val index = if (events.isEmpty()) 0 else when(sortDirection) {
                        // Example: with DSC times 50, 40, 30, an event at 45 gets index 1; an
                        // event at 20 matches nothing, so -1 becomes events.size, 3.
                        SortDirection.DSC -> events.indexOfFirst { event -> event.time() < it.time() }
                        SortDirection.ASC -> events.indexOfFirst { event -> event.time() > it.time() }
                    }.let { found -> if (found < 0) events.size else found }

                    events.add(index, it)
                } else {
                    _state.value = state.value?.copy(aheadEvents = (_state.value?.aheadEvents ?: 0) + 1)
                }
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    override fun init(
        serverId: Long,
        cameraId: String,
        smartEventType: AxxonNextEventSmartType?,
        withArchive: Boolean,
    ) {
        // Reset so live events wait until the new first page arrives.
        initialLoad = true

        Timber.e("dbg Init EventsModel with invalid server id is disabled")

        // Compared before super.init runs, so it checks the previous ids; pending aheadEvents also
        // force a reload.
        val needRefresh = this.serverId != serverId || this.cameraId != cameraId || (state.value?.aheadEvents ?: 0) > 0

        super.init(
            serverId = serverId,
            cameraId = cameraId,
            smartEventType = smartEventType,
            withArchive = withArchive,
        )
        fillSortingAvailable()

        // Without a camera, event types are gathered across all sources.
        if (cameraId.isEmpty()) {
            fillFilterValuesOfEventTypes()
        }

        fillFilterValuesOfDetectors(cameraId)

        rememberCameraSettings = cameraId.isNotEmpty()
        if (rememberCameraSettings) {
            // Settings are read on the IO dispatcher, or a new entity is created if none is
            // stored; applyInitialRefresh then gets them and needRefresh on the main dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                val settings = features.settingsDao.get(this@DetectorsModel.serverId, this@DetectorsModel.cameraId)
                    ?: CameraSettingEntity(this@DetectorsModel.serverId, this@DetectorsModel.cameraId)
                viewModelScope.launch(Dispatchers.Main) {
                    applyInitialRefresh(settings, needRefresh)
                }
            }
        } else {
            if (needRefresh) refresh() else Timber.w("skip initial refresh")
        }

        // In TV mode on the all-cameras list, a ticker refreshes every 30 seconds, with the first
        // tick after 30 seconds; the old ticker is cancelled so repeated init does not stack them.
        if (prefs.tvMode && cameraId.isEmpty()) {
            val period = 30L
            tvRefresh.cancel()
            tvRefresh = tickerFlow(period.seconds, period.seconds)
                .onEach { refresh() }
                .catch { Timber.e(it) }
                .launchIn(viewModelScope)
        }

        _state.value = state.value?.copy(liveAppending = prefs.liveEventsAppending)
    }

//region actions

    fun setDetectorId(value: String?) {
        // A null value clears the detector filter for both the live stream and the next refresh.
        detectorId = value

        Timber.d("set filter by detector: $detectorId")
        analytics.uiAction("Events", "filter: detectorId")

        // The shown name comes from the loaded detector pairs; a null or unknown id gives an empty
        // name.
        _state.value = state.value?.copy(
            currentDetectorName = _state.value?.detectors?.find { it.first == detectorId }?.second ?: "",
        )
        hasChanges()
    }

    fun setEventTypeId(value: Int) {
        eventTypeId = value

        Timber.d("set filter by type: $eventTypeId")
        analytics.uiAction("Events", "filter: type")

        // The container is looked up in smartEventType; if none matches, filterTypes is empty and
        // live events are not filtered by type.
        val container = this.smartEventType?.containers
            ?.find { it.id == eventTypeId }
        filterTypes = container?.eventTypes?.map { it.name } ?: emptyList()
        _state.value = state.value?.copy(currentEventTypeName = container?.name ?: "")
        hasChanges()
    }

    fun loadMore() {
        val interval = loadedInterval ?: filterInterval.timeInterval()
        // The window grows by one day (86,400,000 ms), backward for DSC and forward for ASC,
        // measured from the interval reached by the previous extension, or from filterInterval.
        val delta = 1.days.inWholeMilliseconds
        val extended = when(sortDirection) {
            SortDirection.DSC -> TimeInterval(interval.begin - delta, interval.end)
            SortDirection.ASC -> TimeInterval(interval.begin, interval.end + delta)
        }

        // The extended window is kept for the next call and pushed into the current source, and
        // pagination is re-enabled before loading. Example with DSC: begin B becomes B −
        // 86,400,000.
        loadedInterval = extended
        eventsSource?.timeInterval?.set(extended)

        _state.value = state.value?.copy(canPaginate = true)

        loadNextPage()
    }

    fun loadNextPage() {
        Timber.d("dbg load more events")

        // canPaginate is cleared while loading, so the list cannot ask for another page during
        // this one.
        _state.value = state.value?.copy(
            loading = Loading.Progress((eventsSource?.nextKey ?: 0L).toFloat()),
            canPaginate = false,
        )

        // process is shared with refresh, so starting a page load cancels any load still running.
        process.cancel()

        // With no source yet, the page is empty and canPaginate turns false, since 0 differs from
        // loadSize.
        process = flow { emit(eventsSource?.paginate() ?: emptyList()) }
            .onEach {
                Timber.d("dbg loaded next events portion: size=${it.size}, loadSize=${loadSize}")
                _state.value = state.value?.copy(
                    loading = Loading.Success(),
                    refreshing = false,
                    canPaginate = it.size == loadSize,
                )
                events.addAll(it)
            }
            .catch {
                Timber.e(it, "error load events")
                _state.value = state.value?.copy(loading = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    override fun onLifecycleStart() {
        // The Events badge is locked while the screen is started and unlocked in onLifecycleStop.
        badgesCounter.lock(NavTarget.Events().route)

        clientProvider.get(serverId = serverId)
            .onEach {
                subscribeEventsStream(client = it)
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    override fun onLifecycleStop() {
        eventsStream.cancel()
        badgesCounter.unlock(NavTarget.Events().route)
    }

    override fun refresh() {
        Timber.d("refresh events")

        loadedInterval = null
        // The list and the extended window are dropped before the new source loads, and pending
        // ahead events are cleared.
        events.clear()

        _state.value = state.value?.copy(
            loading = Loading.Progress(),
            canPaginate = true,
            aheadEvents = 0,
        )

        process.cancel()

        // A fresh source captures the current filters, interval and sort direction; it is kept in
        // eventsSource for loadNextPage and loadMore.
        process = clientProvider
            .get(serverId)
            .map { client ->
                DetectorsSource(
                    client = client,
                    timeInterval = filterInterval.timeInterval(),
                    loadSize = loadSize,
                    cameraId = cameraId,
                    eventTypeId = eventTypeId,
                    detectorId = detectorId,
                    sortDirection = sortDirection,
                    smartEventType = smartEventType,
                )
            }
            .onEach {
                eventsSource = it
            }
            .map { it.refresh() }
            .onEach {
                // An empty first page under the default interval switches to the last 24 hours and
                // refreshes again; the nested refresh cancels this process, and the changed
                // interval stops a second retry.
                if (initialLoad && it.isEmpty() && filterInterval == FilterInterval.default) {
                    Timber.i("loaded empty initial events portion, increase load interval")

                    filterInterval = FilterInterval.LAST_24_HOURS
                    refresh()
                } else {
                    _state.value = state.value?.copy(
                        loading = if (it.isNotEmpty()) Loading.Success() else Loading.Empty,
                        refreshing = false,
                        canPaginate = it.size == loadSize,
                    )
                    events.addAll(it)
                    // Clearing initialLoad lets the live stream start delivering events.
                    initialLoad = false
                }
            }
            .catch {
                Timber.e(it, "error load events")
                _state.value = state.value?.copy(loading = Loading.Error())
            }
            .launchIn(viewModelScope)

        // The chosen event type is merged into the stored camera settings on the IO dispatcher,
        // with a new entity created if none exists.
        if (rememberCameraSettings) {
            viewModelScope.launch(Dispatchers.IO) {
                val settings = (features.settingsDao.get(serverId, cameraId) ?: CameraSettingEntity(serverId, cameraId))
                    .copy(onecamEventsFilterByType = eventTypeId)
                features.settingsDao.put(settings)
            }
        }
    }

    /**
     * With no argument the value toggles, and a null state counts as off, so the result is true.
     */
    fun setLiveAppending(value: Boolean = state.value?.liveAppending != true) {
        prefs.liveEventsAppending = value
        _state.value = state.value?.copy(aheadEvents = 0, liveAppending = value)
    }

//endregion

//region test
    fun addTestEvent() {
        // Builds a synthetic DetectorEvent with fixed fields, timestamped at creation and tied to
        // the server in prefs.
        val event = object : DetectorEvent {
            private val date = Date()
            override var typeName: String = "Type name"
            override var entityName: String = "Entity name"

            override fun sourceId() = ""

            override fun cameraId() = "demo-host.example/DeviceIpint.1/SourceEndpoint.video:0:0"

            override fun description(): String = "HUI"

            override fun time(): Long = date.time

            override fun id(): String = "${date}"

            override fun detectorId(): String  = ""

            override val type = "moveInZone"

            override fun bounds(): List<Bounds> = emptyList()

            override fun duration(): TimeInterval = TimeInterval.empty()

            override fun syncId(): String = ""

            override var serverId: Long = prefs.serverId
        }
        // Placed at index 0 whatever the sort direction, without passing the live-stream filters.
        events.add(0, event)
    }

//endregion

}
