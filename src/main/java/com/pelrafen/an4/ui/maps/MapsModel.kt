/*
 * Keeps the map screen's state in LiveData and updates it from prefs, camera configuration and
 * device-state events. init resets the state and applies the stored map source and video setting.
 * It then loads the cameras that have valid locations as cluster items. onLifecycleStart
 * subscribes to per-camera online states and onLifecycleStop cancels that subscription. GeoMap
 * callbacks change the selected camera and the cluster dialog, and openCamera pushes the selected
 * camera onto the backstack.
 */
package com.pelrafen.an4.ui.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.map_utils.CameraClusterItem
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.model.axxonnext.state_events.DeviceStateEvent
import com.pelrafen.utils.Analytics
import com.bumble.appyx.components.backstack.operation.push
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import javax.inject.Inject

class MapsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics
) : ViewModel(), GeoMap.Listener {

    private val _state = MutableLiveData(MapState())
    val state: LiveData<MapState> = _state

    /**
     * Starts as an empty Job so onLifecycleStop can cancel it even if onLifecycleStart never ran.
     */
    private var eventsStream: Job = Job()

    private var targetCameraId = ""
    fun changeLiveVideoOnMap() {
        // The pref is toggled first and then copied into the state, so the two always agree.
        prefs.showVideoOnMap = !prefs.showVideoOnMap
        _state.value = state.value?.copy(showVideoOnMap = prefs.showVideoOnMap)
    }

    fun init(targetCameraId: String) {
        Timber.i("init")
        _state.value = MapState()

        this.targetCameraId = targetCameraId
        // A stored index outside GeoSource's range falls back to GoogleNormal instead of throwing.
        _state.value = state.value?.copy(
            mapSource = GeoSource.values().getOrElse(prefs.mapSourceIndex) { GeoSource.GoogleNormal },
            showVideoOnMap = prefs.showVideoOnMap
        )

        // Each emission from getLast rebuilds the whole item list, and cameras without a valid
        // location are dropped.
        clientProvider.getLast().map {
            it.configuration().cameras()
                .filter { item -> item.location.valid() }
                .map { CameraClusterItem(it) }
        }
            .onEach {
                // A non-empty targetCameraId overrides the selection; otherwise the current
                // cameraId is kept. errorNoCameras is set when no camera has a valid location.
                _state.value = state.value?.copy(
                    items = it,
                    isLoading = false,
                    cameraId = targetCameraId.ifEmpty { state.value?.cameraId.orEmpty() },
                    errorNoCameras = it.isEmpty()
                )
            }
            .catch {
                // On failure only the loading flag is cleared, and items keep their previous
                // value.
                _state.value = state.value?.copy(isLoading = false)
            }
            .launchIn(viewModelScope)

        analytics.screenShown("Map")
    }

    fun onLifecycleStart() {
        // Only DeviceStateEvents whose state is not Undefined pass. Each one copies the map and
        // puts cameraId to state, so a later event for the same camera replaces the earlier entry.
        eventsStream = clientProvider.getLast()
            .mapNotNull { it.events().eventsChannel() }
            .flatMapConcat { it.listen(true) }
            .filter { event -> event is DeviceStateEvent }
            .map { event -> event as DeviceStateEvent }
            .filter { event -> event.state() != OnlineState.Undefined }
            .onEach { event ->
                _state.value = state.value?.copy(
                    cameraStates = (
                            state.value?.cameraStates?.toMutableMap() ?: mutableMapOf()
                            ).apply { put(event.cameraId(), event.state()) }
                )
            }
            .launchIn(viewModelScope)
    }

    fun onLifecycleStop() {
        // Stops updates, but cameraStates keeps its last values.
        eventsStream.cancel()
    }

    override fun onMapClick() {
        // An empty id clears the selection and closes the cluster dialog.
        onMapItemClick("")
    }

    override fun onMapClusterClick(cameras: List<Camera>) {
        _state.value = state.value?.copy(camerasDialog = cameras)
    }

    override fun onMapItemClick(id: String) {
        _state.value = state.value?.copy(cameraId = id, camerasDialog = emptyList())
    }

    override fun onMapReady() {
        // Re-emits the state with a copy of the current camera states once the map is ready.
        _state.value = state.value?.copy(
            cameraStates = state.value?.cameraStates?.toMutableMap() ?: mutableMapOf()
        )
    }

    override fun visibleItems(items: List<String>) {
    }

    fun openCamera() {
        // Uses the current cameraId, which is empty if nothing is selected.
        App.backstack?.push(NavTarget.Camera(state.value!!.cameraId))
    }

    fun setSource(source: GeoSource) {
        // The ordinal is stored so init can restore the source by index.
        prefs.mapSourceIndex = source.ordinal
        _state.value = state.value?.copy(
            mapSource = source
        )
        analytics.uiAction("Maps", "set source: ${source.name}")
    }
}
