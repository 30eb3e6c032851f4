/*
 * Acts as one events model for a camera screen and forwards its work to one of several specialised
 * event models, chosen by the selected search type. init resets the base model and watches the
 * server client, which decides which search types the screen offers and picks the first one.
 * setSearchType cancels the current delegate, swaps in the new one and initialises it with the
 * server, camera and smart type held by the base class. Lifecycle, refresh, cancel, appearance and
 * crop calls go to whichever delegate is current, and screenState carries the selected type and
 * the offered set to the UI.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.ui.alerts.AlertsModel
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.search.face.FaceModel
import com.pelrafen.an4.ui.search.plate.PlateModel
import com.pelrafen.an4.ui.search.vmda.VmdaModel
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.model.SearchType
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.DetectorType
import com.pelrafen.utils.Analytics

import javax.inject.Inject

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class CameraEventsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    analytics: Analytics,
    val detectorsModel: DetectorsModel,
    val faceModel: FaceModel,
    val vmdaModel: VmdaModel,
    val plateModel: PlateModel,
    val alertsModel: AlertsModel
) : EventsModelBase(clientProvider, prefs, analytics) {
    /**
     * Seeded in init, so the !! in addAvailableTypes and the copy calls always find a state.
     */
    internal val screenState = MutableLiveData<CameraEventsState>()
    init {
        screenState.value = CameraEventsState()
    }

    /**
     * Starts as the detectors model until setSearchType replaces it, and every forwarded call goes
     * through this reference.
     */
    private var wrappedModel: EventsModelBase = detectorsModel

    /**
     * Merges into the existing set, so adding a type twice leaves one entry, and each call
     * publishes a new state.
     */
    private fun addAvailableTypes(searchTypes: List<SearchType>) {
        val newAvailableSearchTypes = screenState.value!!.availableTypes.toMutableSet()
        newAvailableSearchTypes.addAll(searchTypes)
        screenState.value = screenState.value?.copy(
            availableTypes = newAvailableSearchTypes
        )
    }

    /**
     * Returns true and records searchTypes only when some camera detector matches one of
     * detectorTypes; empty detectorTypes or searchTypes return false without touching state.
     */
    private fun addTypesIfAvailable(
        detectors: List<CameraList.Detector>,
        detectorTypes: List<DetectorType>,
        searchTypes: List<SearchType>
    ): Boolean {
        if (detectorTypes.isEmpty() || searchTypes.isEmpty()) return false
        // Matching is by substring, ignoring case: a detector whose type contains "crossoneline"
        // in any casing matches DetectorType.CrossOneLine.
        val available = detectors.any { d -> detectorTypes.any { d.type.contains(it.name, true) } }
        if (available) {
            addAvailableTypes(searchTypes)
        }
        return available
    }

    /**
     * Runs for each client that the flow emits, in viewModelScope. On failure the error is logged
     * and collection stops, and the types added so far stay in place.
     */
    private fun initSearchTypes(serverId: Long, cameraId: String) {
        clientProvider.get(serverId)
            .onEach { client ->
                if (client.server.kind == ServerKind.AxxonNext) {
                    addAvailableTypes(
                        listOf(
                            SearchType.detectors
                        )
                    )
                    addAvailableTypes(
                        listOf(
                            SearchType.alerts
                        )
                    )
                    // A camera with no entry gives an empty list, so VMDA types are not offered
                    // and detectors becomes the first type.
                    val detectors =
                        (client.configuration() as AxxonNextConfiguration).detectors[cameraId]
                            ?: emptyList()
                    val vmdaAvailable =
                        addTypesIfAvailable(
                            detectors,
                            listOf(DetectorType.SceneDescription, DetectorType.CrossOneLine),
                            listOf(
                                SearchType.moving,
                                SearchType.staying,
                                SearchType.many,
                                SearchType.line,
                                SearchType.transition
                            )
                        )
                    // The screen opens on moving when VMDA is offered and on detectors otherwise.
                    // The choice is applied at once, so the delegate matches the offered types.
                    val firstAvailableSearchType =
                        if (vmdaAvailable == true) {
                            SearchType.moving
                        } else {
                            SearchType.detectors
                        }
                    setSearchType(firstAvailableSearchType)
                } else {
                    addAvailableTypes(
                        listOf(
                            SearchType.detectors
                        )
                    )
                    setSearchType(SearchType.detectors)
                }
            }
            .catch { Timber.e(it, "error init event types") }
            .launchIn(viewModelScope)
    }

    // API

    override fun cancel() {
        Timber.d("cancel ${wrappedModel.javaClass.simpleName}")
        wrappedModel.cancel()
    }

    /**
     * The setter stores the value on the base class, then passes that stored value to the current
     * delegate.
     */
    override var appearance: Appearance
        get() = super.appearance
        set(value) {
            super.appearance = value
            wrappedModel.appearance = appearance
        }
    override fun setCropImages(value: Boolean) {
        super.setCropImages(value)
        wrappedModel.setCropImages(value)
    }


    override fun init(
        serverId: Long,
        cameraId: String,
        smartEventType: AxxonNextEventSmartType?,
        withArchive: Boolean
    ) {
        Timber.d("init CameraEventsModel")
        // -1 means no server was given, so search types are loaded for the saved server id
        // instead.
        val sid = if (serverId != -1L) serverId else prefs.serverId
        // Repeated calls for the same server and camera are ignored, which keeps the current
        // search type and delegate. super.init runs first because the delegate's init in
        // setSearchType reads the ids it stores.
        if (serverId != this.serverId || cameraId != this.cameraId) {
            super.init(serverId, cameraId, smartEventType, withArchive)
            initSearchTypes(sid, cameraId)
        }
    }

    override fun onLifecycleStart() {
        Timber.i("onLifecycleStart ${wrappedModel.javaClass.simpleName}")
        wrappedModel.onLifecycleStart()
        // The saved preference is an index into the Appearance entries. With n entries, values 0
        // to n-1 select one, and anything else, such as -1, keeps the current appearance. The
        // assignment goes through the setter, so the delegate receives it too.
        val apps = Appearance.entries.toTypedArray()
        val alarmEventsAppearance = prefs.alarmEventsAppearance
        appearance = if (alarmEventsAppearance >= 0 && alarmEventsAppearance < apps.size) {
            apps[alarmEventsAppearance]
        } else {
            appearance
        }
    }

    override fun onLifecycleStop() {
        Timber.i("onLifecycleStop ${wrappedModel.javaClass.simpleName}")
        wrappedModel.onLifecycleStop()
    }

    override fun refresh() {
        Timber.d("refresh ${wrappedModel.javaClass.simpleName}")
        wrappedModel.refresh()
    }

    fun setSearchType(searchType: SearchType) {
        Timber.d("setSearchType ${searchType.name}")
        screenState.value = screenState.value?.copy(searchType = searchType)
        // cancel() runs while wrappedModel still points at the old delegate, so the old delegate
        // is the one cancelled.
        cancel()
        wrappedModel = when (screenState.value?.searchType) {
            SearchType.detectors -> detectorsModel
            SearchType.face -> faceModel
            SearchType.auto -> plateModel
            SearchType.alerts -> alertsModel
            else -> {
                // Types not matched above fall back to detectors unless they are VMDA types. All
                // VMDA types share vmdaModel, which is told which one to search.
                if (screenState.value?.searchType?.isVmda == true) {
                    vmdaModel.searchType = searchType
                    vmdaModel
                } else {
                    detectorsModel
                }
            }
        }
        // withArchive is always false for the delegate here, whatever init received.
        wrappedModel.init(serverId, cameraId, smartEventType, false)
    }
}
