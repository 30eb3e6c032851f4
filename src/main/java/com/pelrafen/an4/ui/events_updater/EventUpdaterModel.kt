/*
 * Backs the local event-updates settings screen. init builds the state from Prefs and then calls
 * loadCameras, which follows the latest client's configuration. From each configuration it keeps
 * AxxonNext detectors and publishes the cameras sorted by display name. Each setter writes its
 * value to Prefs and copies it into the state. Changing the camera selection also recomputes the
 * event types offered. init must run before setFilterByCamera or setFilterByType, because both
 * dereference the state with !!.
 */
package com.pelrafen.an4.ui.events_updater

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.periodic_updater.EventsReceiver
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.model.IgnoredEventTypes
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class EventUpdaterModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics
): ViewModelBase<EventUpdaterState>() {

    /**
     * Detectors keyed by camera id, matched against selectedCameraIds in showEventTypes; until an
     * AxxonNext configuration arrives the map is empty, so no types are offered.
     */
    private var detectors = mapOf<String, List<CameraList.Detector>>()
    /**
     * Joins saved sets and splits saved types; init splits sources on a literal comma, which
     * matches.
     */
    private val separator = ","

    private fun loadCameras() {
        _state.value = state.value?.copy(
            loading = Loading.Progress()
        )
        Timber.d("loadCameras")
        clientProvider
            .getLast()
            .onEach {
                // Only AxxonNext configurations are cast; other server kinds leave the previous
                // map in place.
                if (it.server.kind == ServerKind.AxxonNext) {
                    detectors = (it
                        .configuration() as AxxonNextConfiguration)
                        .detectors
                }
                // Runs before the camera list is published, so types update on every configuration
                // emission.
                showEventTypes()
            }
            .map { it.configuration().cameras().toList() }
            .map { it.sortedBy { camera -> camera.displayName } }
            .onEach {
                Timber.d("show cameras: ${it.size}")
                _state.value = state.value?.copy(loading = Loading.Success(), cameras = it)
            }
            .catch {
                // Any failure from the client or configuration ends this collection and marks
                // loading as Error.
                Timber.e(it)
                _state.value = state.value?.copy(loading = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    /**
     * Example: with selection {a}, and a holding detectors with types X and Y while b holds Z, the
     * result is [X, Y] minus ignored types; with no selection it is [X, Y, Z]; with null state it
     * is empty.
     */
    private fun showEventTypes() {
        // an empty camera selection means all cameras
        val serverEntryIds = detectors
            .filterKeys { id -> state.value?.selectedCameraIds?.let { if (it.isNotEmpty()) id in it else true } ?: false }
            .map { it.value }
            .map { it.map { it.eventTypes } }
            .flatten()
            .flatten()
            .filter { it !in IgnoredEventTypes.filter }
            .distinct()
        _state.value = state.value?.copy(types = serverEntryIds)
    }

    fun init() {
        // filterNot drops empty pieces, so "a,,b" becomes {a, b}; an unknown or invalid saved
        // method name falls back to HTTP.
        _state.value = EventUpdaterState(
            currentIntervalIndex = prefs.eventsUpdatesPeriodIndex,
            selectedCameraIds = prefs.eventsUpdatesFilterSources.split(",").filterNot { it.isEmpty() }.toSet(),
            selectedTypes = prefs.eventsUpdatesFilterTypes.split(separator).filterNot { it.isEmpty() }.toSet(),
            startOnBoot = prefs.eventsUpdatesStartOnBoot,
            method = try { EventsReceiver.Method.valueOf(prefs.eventsUpdatesMethod) } catch (_: Exception) { EventsReceiver.Method.HTTP }
        )
        loadCameras()
        analytics.screenShown("Local notifications")
    }

    fun setFilterByCamera(cameraId: String, isChosen: Boolean) {
        // Throws if init has not set the state or the selection is null.
        val set = _state.value!!.selectedCameraIds!!.toMutableSet()
        if (isChosen) {
            set.add(cameraId)
        } else {
            set.remove(cameraId)
        }
        _state.value = state.value?.copy(selectedCameraIds = set)
        // Stored comma-joined so init can split it back into the same set.
        prefs.eventsUpdatesFilterSources = set.joinToString(separator = separator)
        Timber.d("save eventsUpdatesFilterSourceIds=${prefs.eventsUpdatesFilterSources}")
        analytics.uiAction("Local notifications", "filter: camera")
        // The offered types depend on the camera selection, so they are rebuilt here.
        showEventTypes()
    }

    fun setFilterByInterval(index: Int) {
        prefs.eventsUpdatesPeriodIndex = index
        _state.value = state.value?.copy(currentIntervalIndex = index)
        analytics.uiAction("Local notifications", "filter: interval: $index")
    }

    fun setFilterByType(type: String, isChosen: Boolean) {
        val set = _state.value!!.selectedTypes!!.toMutableSet()
        if (isChosen) {
            set.add(type)
        } else {
            set.remove(type)
        }
        _state.value = state.value?.copy(selectedTypes = set)
        prefs.eventsUpdatesFilterTypes = set.joinToString(separator = separator)
        Timber.d("save eventsUpdatesFilterByTypeIndexes=${prefs.eventsUpdatesFilterTypes}")
        analytics.uiAction("Local notifications", "filter: type")
    }

    fun setMethod(method: EventsReceiver.Method) {
        // The enum name is stored so valueOf in init can restore it.
        prefs.eventsUpdatesMethod = method.name
        _state.value = state.value?.copy(method = method)
    }

    fun setStartOnBoot(value: Boolean) {
        prefs.eventsUpdatesStartOnBoot = value
        _state.value = state.value?.copy(startOnBoot = value)
        analytics.uiAction("Local notifications", "start on boot: $value")
    }
}
