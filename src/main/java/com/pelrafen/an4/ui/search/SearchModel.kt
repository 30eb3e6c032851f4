/*
 * Base view model for search screens that limits the camera filter to cameras having detectors of
 * the subclass's types. On creation it seeds the state with the appearance stored in prefs.
 * fillFilterValuesCameras then collects the client flow for serverId, filters and orders the
 * cameras, publishes them into the state and picks a default camera. Lifecycle hooks do nothing.
 */
package com.pelrafen.an4.ui.search

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.model.axxonnext.CameraSortFunctions
import com.pelrafen.model.axxonnext.DetectorType
import com.pelrafen.utils.Analytics
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

abstract class SearchModel(
    val clientProvider: ClientProvider,
    val prefs: Prefs,
    val analytics: Analytics
) : EventsModelBase(clientProvider, prefs, analytics) {

    init {
        // Falls back to LIST when the stored index lies outside Appearance.entries.
        _state.value = EventsState(
            appearance =
            Appearance.entries.getOrElse(prefs.alarmEventsAppearance) { Appearance.LIST },
        )
    }

    /**
     * sortedBy is stable, so the name order survives inside each group: active cameras come first
     * (false sorts before true), each group by name.
     */
    override fun fillFilterValuesCameras() {
        clientProvider.get(serverId)
            .map { client ->
                client.configuration().cameras().filter { camera ->
                    if (client.configuration() !is AxxonNextConfiguration) {
                        // Only AxxonNextConfiguration is checked for detectors, so other
                        // configurations keep every camera.
                        return@filter true
                    }

                    (client.configuration() as AxxonNextConfiguration).detectors[camera.id]?.any { detector ->
                        detectorTypes.any {
                            // detector types are matched by substring, ignoring case
                            detector.type.contains(it.name, ignoreCase = true)
                        }
                    } == true
                }
                    .sortedWith(CameraSortFunctions::compareByName)
                    .sortedBy { !it.active }
                    .toList()
            }
            .onEach { cameras ->
                _state.value = state.value?.copy(cameras = cameras)
                // Sets a default only when no camera is chosen yet, so later emissions keep the
                // current choice; an empty list leaves it empty.
                if (cameraId.isEmpty()) {
                    cameraId = cameras.firstOrNull()?.id ?: ""
                }
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    /**
     * A camera is listed when any of its detectors matches any of these types, so an empty list
     * hides every AxxonNext camera.
     */
    abstract val detectorTypes: List<DetectorType>

    override fun onLifecycleStart() {}

    override fun onLifecycleStop() {}

}
