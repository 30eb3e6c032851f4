/*
 * Keeps the alerts screen's live list of alerts, filtered by camera and time interval, plus the
 * event chosen for the detail view. Starting the lifecycle locks the badge counter for the Alerts
 * route and subscribes to the server's alert updates. Stopping cancels that stream and unlocks the
 * counter. `refresh` clears the list, subscribes again and, when archive is enabled, requests up
 * to 100 alerts in the interval to drive the loading state. Each job is cancelled before it is
 * replaced, so at most one stream and one refresh run at a time.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.utils.BadgesCounter
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class AlertsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    prefs: Prefs,
    private val analytics: Analytics,
    private val badgesCounter: BadgesCounter,
) : EventsModelBase(clientProvider, prefs, analytics) {
    val stateAlerts = MutableLiveData<AlertsState>()

    val alerts = mutableStateListOf<Alert>()

    /**
     * Starts as a fresh Job so the first subscribe can call cancel without a null check.
     */
    private var eventsStream: Job = Job()
    private var eventsRefresh: Job = Job()

    init {
        analytics.screenShown("Alerts")

        stateAlerts.value = AlertsState()

        // This interval bounds both the live stream filter and the archive query in refresh.
        filterInterval = FilterInterval.LAST_4_HOURS
    }

    private fun subscribeEventsStream() {
        eventsStream.cancel()
        eventsStream = clientProvider.get(serverId)
            .flatMapConcat { client ->
                (client.alerts()?.updates() ?: flow { }).map {
                    it.filter {
                        // An empty cameraId accepts alerts from every camera.
                        cameraId.isEmpty() || (it.cameraId() == cameraId)
                    }.filter {
                        filterInterval.timeInterval().contains(it.time())
                    }
                }.flowOn(Dispatchers.IO)
            }.onEach {
                // Only closed alerts that are absent from the new batch survive; open alerts from
                // earlier batches are dropped unless sent again. For example, with closed A and
                // open B in the list and a batch holding only open C, the list becomes A, C.
                val retain = alerts.filter { it.state().isClosed() }.filter { e -> it.none { it.id() == e.id() } }
                val closed: List<Alert> = it.filter { it.state().isClosed() }
                val opened: List<Alert> = it.filter { !it.state().isClosed() }

                // The list is rebuilt in this order: retained closed alerts, then newly closed
                // ones, then open ones.
                alerts.clear()
                alerts.addAll(retain)
                alerts.addAll(closed)
                alerts.addAll(opened)
            }.catch {
                Timber.e(it, "error events stream")
            }.launchIn(viewModelScope)
    }

    fun hideDetailEvent() {
        Timber.d("fei hide detail event")
        stateAlerts.value = stateAlerts.value?.copy(detailEvent = null)
    }

    override fun onLifecycleStart() {
        badgesCounter.lock(NavTarget.Alerts().route)
        subscribeEventsStream()
    }

    override fun onLifecycleStop() {
        eventsStream.cancel()
        badgesCounter.unlock(NavTarget.Alerts().route)
    }

    fun raiseAlert() {
        clientProvider.get(serverId).filter { it.alerts() != null }.map {
            // If the configuration has no cameras, `first()` throws, and the catch below logs the
            // error.
            val camera = it.configuration().cameras().first()
            it.alerts()?.raiseAlert(camera.id)!!.alertId
        }.onEach {
            Timber.w("Alert raised manually: id=${it}")
        }.catch {
            Timber.e(it, "error raise alert")
        }.launchIn(viewModelScope)
    }

    override fun refresh() {
        Timber.d("refresh alerts")
        _state.value = state.value?.copy(loading = Loading.Progress())

        // Clearing before resubscribing means the list shows only batches that arrive after this
        // refresh.
        alerts.clear()
        subscribeEventsStream()

        if (!withArchive)
            return

        eventsRefresh.cancel()
        eventsRefresh = clientProvider
            .get(serverId)
            .filter { it.alerts() != null }
            .flatMapConcat {
                // This asks for the first page only, at offset 0 with 100 items, across the whole
                // filter interval.
                it.alerts()!!.updates(
                    camId = cameraId,
                    beginTime = filterInterval.timeInterval().begin,
                    endTime = filterInterval.timeInterval().end,
                    offset = 0,
                    count = 100
                ).onEach {
                    Timber.d("loaded last alerts: ${it.size}")
                }.catch {
                    Timber.e(it, "load last alerts error")
                    // Emitting an empty list turns a failure for one client into a normal
                    // emission, so the outer onEach still marks loading as Success.
                    emit(emptyList())
                }
            }.flowOn(Dispatchers.IO)
            .onEach {
                _state.value = state.value?.copy(loading = Loading.Success())
            }.catch {
                Timber.e(it, "error load alerts")
                _state.value = state.value?.copy(loading = Loading.Error())
            }.launchIn(viewModelScope)
    }

    fun showDetailEvent(detailEvent: BaseEvent) {
        Timber.d("fei show detail event: ${detailEvent.id()}")
        // The copy only takes effect while stateAlerts holds a value, which init guarantees.
        stateAlerts.value = stateAlerts.value?.copy(detailEvent = detailEvent)
    }
}
