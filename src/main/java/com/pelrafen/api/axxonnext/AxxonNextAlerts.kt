package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.SuperclassExclusionStrategy
import com.pelrafen.api.util.StringUtils
import com.pelrafen.api.util.decodeSseResponse
import com.pelrafen.api.util.isEventStream
import com.pelrafen.api.util.processMultipartResponse
import com.pelrafen.model.Server
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertStateNbl
import com.pelrafen.model.axxonnext.events.AlertStateWS
import com.pelrafen.model.axxonnext.events.BatchGetActiveAlertsRequest
import com.pelrafen.model.axxonnext.events.BatchGetActiveAlertsResponse
import com.pelrafen.model.axxonnext.events.BeginAlertReviewRequest
import com.pelrafen.model.axxonnext.events.Bookmark
import com.pelrafen.model.axxonnext.events.CancelAlertReviewRequest
import com.pelrafen.model.axxonnext.events.CompleteAlertReviewRequest
import com.pelrafen.model.axxonnext.events.ContinueAlertReviewRequest
import com.pelrafen.model.axxonnext.events.RaiseAlertRequest
import com.pelrafen.model.axxonnext.events.RaiseAlertResponse
import com.pelrafen.model.events.BaseEvent
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import java.util.UUID
import java.util.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AxxonNextAlerts constructor(
    private val server: Server,
    internal val alertsApi: AxxonNextApi.Alerts
) : ClientApi.Alerts {

    private val log = Logger.getLogger("AxxonNextAlerts")

    /**
     * Shared by the refresh path and the event callback; update retries its lambda on contention,
     * so every lambda here builds a new list instead of editing the current one.
     */
    private val flowOfItems = MutableStateFlow<List<Alert>>(listOf())

    private fun alerts(
        camId: String,
        beginTime: Long,
        endTime: Long,
        offset: Int,
        count: Int
    ): Flow<List<Alert>> {
        val t = AxxonNextClient.TimeHolder(server, beginTime, endTime)
        return flow {
            // An empty camId selects the all-cameras endpoint; note the API takes count before
            // offset.
            emit(
                if (camId.isNotEmpty()) alertsApi.eventsAlerts(camId, t.from, t.to, count, offset)
                else alertsApi.eventsAlertsAll(t.from, t.to, count, offset)
            )
        }.map {
            it.events
        }.flowOn(Dispatchers.IO)
    }

    private fun getActiveAlerts(): Flow<List<Alert>> {
        return flow {
            emit(alertsApi.batchGetActiveAlerts(BatchGetActiveAlertsRequest()))
        }.map { body ->
            // the response comes either as server-sent events or as a multipart body
            if (body.isEventStream()) {
                decodeSseResponse(body)
            } else {
                // Only the first part of a multipart body is read and decoded as the JSON payload.
                processMultipartResponse(body).first()
                    .data.readByteArray().decodeToString()
            }
        }.map {
            // A Gson instance is built per emission with the superclass exclusion strategy for
            // both directions; an empty alert list is filtered out and so never reaches the
            // collector.
            GsonBuilder()
                .addSerializationExclusionStrategy(SuperclassExclusionStrategy())
                .addDeserializationExclusionStrategy(SuperclassExclusionStrategy())
                .create()
                .fromJson<BatchGetActiveAlertsResponse>(
                    it, object : TypeToken<BatchGetActiveAlertsResponse>() {}.type
                ).alerts.map { alert -> alert as Alert }
        }.filter { it.isNotEmpty()
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun loadActiveAlerts() {
        // Failures are logged and swallowed, so a refresh still goes on to loadLastAlerts.
        alerts@ getActiveAlerts()
            .onEach { alerts ->
                flowOfItems.update {
                    val list = it.toMutableList()
                    list.addAll(alerts)
                    // distinctBy keeps the first occurrence, so entries already in the list win:
                    // [A] plus [A', B] gives [A, B].
                    list.distinctBy { i -> i.id() }
                }
                log.info("fei loaded active alerts: ${alerts.size}")
            }
            .catch {
                log.finest("error get active alerts")
                it.printStackTrace()
            }.collect()
    }

    private suspend fun loadLastAlerts(beginTime: Long, endTime: Long, offset: Int, count: Int) {
        alerts@ alerts(
            "",
            beginTime,
            endTime, offset, count
        )
            .onEach { alerts ->
                flowOfItems.update {
                    val list = it.toMutableList()
                    list.addAll(alerts)
                    list.distinctBy { i -> i.id() }
                }
                log.info("fei loaded last alerts: ${alerts.size}")
            }
            .catch {
                log.finest("error get last alerts")
                it.printStackTrace()
            }.collect()
    }

    private suspend fun refreshAlerts(
        camId: String, beginTime: Long, endTime: Long, offset: Int, count: Int
    ) {
        // Collectors briefly see an empty list before the reload finishes.
        flowOfItems.update { emptyList() }
        if (!server.isVersionGreaterOrEqualTo("4.7.1.0")) {
            val serverTime = AxxonNextDateTime(System.currentTimeMillis()).dateUtc
            // Loading active alerts first means their versions survive deduplication against the
            // last-day page.
            loadActiveAlerts()
            // The window is the last 24 hours, 86,400,000 ms before serverTime, capped at 100
            // alerts from offset 0.
            val dayAgo = serverTime - 1.toDuration(DurationUnit.DAYS)
                .inWholeMilliseconds
            loadLastAlerts(dayAgo, serverTime, 0, 100)
        } else {
            val alertsFlow = alerts(camId, beginTime, endTime, offset, count)
            // The list is replaced by this single page with no deduplication, and a failing
            // request is not caught here, unlike the older-server branch.
            flowOfItems.update {
                alertsFlow.first()
            }
        }
    }

    override suspend fun beginAlert(cameraId: String, alertId: String): Boolean {
        val request = BeginAlertReviewRequest()
        request.cameraAp = StringUtils.withHosts(cameraId)
        request.alertId = alertId
        // Returns the server's result flag for the review call.
        return alertsApi.beginAlert(request).result
    }

    override suspend fun cancelAlert(cameraId: String, alertId: String): Boolean {
        val request = CancelAlertReviewRequest()
        request.cameraAp = StringUtils.withHosts(cameraId)
        request.alertId = alertId
        return alertsApi.cancelAlert(request).result
    }

    override suspend fun completeAlert(
        cameraId: String, alertId: String, alertState: AlertStateNbl
    ):
            Boolean {
        val request = CompleteAlertReviewRequest()
        request.cameraAp = StringUtils.withHosts(cameraId)
        request.alertId = alertId
        request.severity = alertState.severity
        val message = alertState.message
        // A bookmark with a fresh random id is attached only when the reviewer left a message.
        if (message.isNotEmpty()) {
            val reviewer = alertState.reviewer
            val bookmarkId = UUID.randomUUID().toString()
            request.bookmark = Bookmark(
                bookmarkId, null, false, null, alertId, null, reviewer, message
            )
        }
        return alertsApi.completeAlert(request).result
    }

    override suspend fun continueAlert(cameraId: String, alertId: String): Boolean {
        val request = ContinueAlertReviewRequest()
        request.cameraAp = StringUtils.withHosts(cameraId)
        request.alertId = alertId
        return alertsApi.continueAlert(request).result
    }

    override fun onEventReceived(received: BaseEvent) {
        if (received is Alert) {
            flowOfItems.update {
                val alerts = it.toMutableList()
                // New alerts are appended without checking for an existing entry with the same id.
                alerts.add(received)
                alerts
            }
        } else if (received is AlertStateWS) {
            flowOfItems.update {
                val alerts = it.toMutableList()
                val index = alerts.indexOfFirst { a -> a.id() == received.id() }
                // An id not in the list returns the same list unchanged, so a state event that
                // arrives before its alert is dropped.
                if (index in alerts.indices) {
                    val state = received.toAlertState()
                    // The state is added to a copy placed back at the same index, leaving the
                    // instance in the previous list untouched.
                    val alert = alerts.removeAt(index).copy()
                    val lastState = alert.state()
                    alert.addState(state)
                    alerts.add(index, alert)
                    log.info("fei update alert state: ${alert.id()}\n\t${lastState}\n\t${state}")
                    alerts
                } else {
                    it
                }
            }
        }
    }

    override suspend fun raiseAlert(cameraId: String): RaiseAlertResponse {
        val request = RaiseAlertRequest()
        request.cameraAp = StringUtils.withHosts(cameraId)
        return alertsApi.raiseAlert(request)
    }

    /** How many of the known alerts are still open; like updates(), this does not refresh. */
    override suspend fun count(): Int = flowOfItems.value.count { !it.state().isClosed() }

    override fun updates(): Flow<List<Alert>> {
        // Returns the current list as is; nothing is loaded by this call.
        return flowOfItems.asStateFlow()
    }

    override fun updates(
        camId: String,
        beginTime: Long,
        endTime: Long,
        offset: Int,
        count: Int
    ): Flow<List<Alert>> {
        // runBlocking holds the calling thread until the refresh completes, so the flow returned
        // below already starts with the new list.
        runBlocking(Dispatchers.IO) {
            refreshAlerts(camId, beginTime, endTime, offset, count)
        }
        return flowOfItems.asStateFlow()
    }
}
