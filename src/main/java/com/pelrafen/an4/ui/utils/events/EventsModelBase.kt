/*
 * Shared view-model logic for event screens: it holds the loaded events, the filter choices
 * (server, camera, time interval, sort direction) and the view appearance, and mirrors each change
 * into a new copy of EventsState. Each filter setter stores the value, reports a UI action to
 * analytics, then pushes an updated state. Interval and camera changes only raise the hasChanges
 * flag, while a sort change calls refresh right away. Camera data comes from ClientProvider flows
 * launched in viewModelScope, so those results arrive asynchronously after the setter returns.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.detectors.SortDirection
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.CameraSortFunctions
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

abstract class EventsModelBase(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics,
) : ViewModelBase<EventsState>() {

    /**
     * Subclasses supply the lifecycle hooks and refresh; the base class itself calls refresh only
     * from the sortDirection setter.
     */
    abstract fun onLifecycleStart()
    abstract fun onLifecycleStop()

    var smartEventType: AxxonNextEventSmartType? = null

    val events = mutableStateListOf<BaseEvent>()
    var withArchive: Boolean = true
    /**
     * Starts as a standalone Job so cancel() has something to cancel before any loading work is
     * assigned.
     */
    var process: Job = Job()

    open var serverId: Long = -1
        set(value) {
            // -1 means no server, so assigning it is logged and dropped, and the last real id is
            // kept.
            if (value != -1L) {
                field = value
            } else {
                Timber.w("set serverId ignored")
            }
        }

    abstract fun refresh()

    // stored index if valid, otherwise TILE on TV and LIST elsewhere
    open var appearance: Appearance = prefs.alarmEventsAppearance.let {
        when {
            // An out-of-range stored ordinal, such as -1 or one past the last entry, falls through
            // to the device-based default.
            it in Appearance.entries.indices -> {
                Appearance.entries[it]
            }
            prefs.tvMode -> {
                Appearance.TILE
            }
            else -> {
                Appearance.LIST
            }
        }
    }
        set(value) {
            field = value
            Timber.d("set appearance to $appearance")
            analytics.uiAction(this.javaClass.simpleName, "view: appearance $appearance")
            // The ordinal is what gets persisted, so reordering the Appearance entries changes
            // which view is restored.
            prefs.alarmEventsAppearance = appearance.ordinal
            // The update goes through a safe-call copy, so a null state stays null instead of
            // being created here.
            _state.value = state.value?.copy(
                appearance = appearance
            )
        }

    open var filterInterval: FilterInterval = FilterInterval.default
        set(intervalType) {
            // an empty user-defined interval keeps the previous time range
            field = intervalType.let {
                if (it is FilterInterval.USERDEFINED && it.timeInterval().isEmpty()) {
                    // The field still holds the old value here. For example, if the current range
                    // is 10..20 and an empty USERDEFINED is assigned, the result is
                    // USERDEFINED(10..20).
                    FilterInterval.USERDEFINED(interval = field.timeInterval())
                } else {
                    it
                }
            }
            Timber.d("set filter interval: ${filterInterval.javaClass.simpleName}")
            analytics.uiAction(this.javaClass.simpleName, "filter: interval")
            _state.value = state.value?.copy(
                currentInterval = field,
                currentIntervalName = FilterInterval.nameOf(field)
            )
            // No reload happens here; loading waits for an explicit refresh.
            hasChanges()
        }

    open var cameraId: String = ""
        set(value) {
            field = value
            analytics.uiAction(this.javaClass.simpleName, "filter: camera")
            // Every assignment launches a new collection. A failed lookup, such as an unknown id,
            // blanks the camera name instead of throwing.
            clientProvider
                .get(serverId)
                .map {
                    it.configuration().cameraById(value)
                }
                .onEach { camera ->
                    _state.value = state.value?.copy(currentCameraName = camera.displayName)
                }
                .catch {
                    _state.value = state.value?.copy(currentCameraName = "")
                }
                .launchIn(viewModelScope)
            hasChanges()
        }

    open var sortDirection: SortDirection = SortDirection.DSC
        set(value) {
            field = value
            Timber.d("set sort direction $sortDirection")
            analytics.uiAction(this.javaClass.simpleName, "filter: sort direction")
            _state.value = state.value?.copy(sortDirection = field)
            // Unlike the other filters, a sort change reloads at once through the subclass
            // refresh.
            refresh()
        }

    init {
        // Only appearance and the crop flag are set at first; every other field keeps its
        // EventsState default until init or a setter runs.
        _state.value = EventsState(
            appearance = appearance,
            cropImages = prefs.cropEventImages
        )
    }

    open fun fillFilterValuesCameras() {
        // Cameras are sorted by name, then stably by the inverted active flag, so active cameras
        // come first and each group keeps its name order.
        clientProvider
            .get(serverId)
            .map { client ->
                client
                    .configuration()
                    .cameras()
                    .sortedWith(CameraSortFunctions::compareByName)
                    .sortedBy { !it.active }
                    .toList()
            }
            .onEach { cameras ->
                _state.value = state.value?.copy(cameras = cameras)
            }
            .catch {
                Timber.e(it)
            }
            .launchIn(viewModelScope)
    }

    open fun cancel() {
        process.cancel()
    }

    open fun init(
        serverId: Long = prefs.serverId,
        cameraId: String = "",
        smartEventType: AxxonNextEventSmartType? = null,
        withArchive: Boolean = true
    ) {
        Timber.i("init EventsModel: serverId=$serverId, cameraId=$cameraId")
        analytics.screenShown(this.javaClass.simpleName)
        // serverId has to be assigned before cameraId, because the cameraId setter looks up the
        // client by serverId.
        this.serverId = serverId
        // The cameraId setter calls hasChanges, so the flag is already true after the first init.
        this.cameraId = cameraId
        this.smartEventType = smartEventType
        this.withArchive = withArchive
        _state.value = state.value?.copy(
            loading = Loading.Idle,
            isPlaybackShowed = !prefs.tvMode,
            page = 0
        )

        // Only a screen that is not fixed to one camera needs the camera filter list.
        if (cameraId.isEmpty()) {
            fillFilterValuesCameras()
        }
    }

    fun hasChanges() {
        _state.value = state.value?.copy(hasChanges = true)
    }

    open fun setCropImages(value: Boolean) {
        analytics.uiAction(this.javaClass.simpleName, "view: crop image")
        prefs.cropEventImages = value
        _state.value = _state.value?.copy(
            cropImages = value
        )
    }

    /**
     * This keeps the current end and replaces the start. For example, a range of 100..200 with
     * setTimeFrom(150) becomes USERDEFINED(150..200).
     */
    fun setTimeFrom(time: Long) {
        filterInterval = FilterInterval.USERDEFINED(
            interval = TimeInterval(time, filterInterval.timeInterval().end)
        )
        analytics.uiAction(this.javaClass.simpleName, "filter: time from")
    }

    /**
     * This keeps the current start and replaces the end; if the new range is empty, the
     * filterInterval setter keeps the previous one.
     */
    fun setTimeTo(time: Long) {
        filterInterval = FilterInterval.USERDEFINED(
            interval = TimeInterval(filterInterval.timeInterval().begin, time)
        )
        analytics.uiAction(this.javaClass.simpleName, "filter: time to")
    }
}
