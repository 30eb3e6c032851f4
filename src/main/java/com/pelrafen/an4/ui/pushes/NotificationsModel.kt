/*
 * View model for the push notification screen. It keeps a NotificationsState and updates it from
 * flows built on clientProvider.getLast(), each launched in viewModelScope. Subscribing registers
 * the push token with the last client's server, and unsubscribing removes it; the result is then
 * saved per server id in features and shown as a Loading value. start() must run first: it loads
 * the saved subscription flag, sends a silent test push request, and may begin copying FcmService
 * events into notificationLog. testPushReceived then sets the final subscription and test state
 * once the test push arrives.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.FcmService
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushEvent
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException
import timber.log.Timber

@StabilityInferred(parameters = 0)
class NotificationsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val features: Features,
    private val prefs: Prefs,
    private val analytics: Analytics
) : ViewModelBase<NotificationsState>() {

    /**
     * Starts as a bare Job so the first cancel in startPushCollecting has something to cancel;
     * each start replaces it, so only one collector runs at a time.
     */
    private var collectingJob: Job = Job()
    /**
     * A snapshot list, so Compose sees each appended event. Only startPushCollecting fills it and
     * only stopPushCollecting empties it.
     */
    val notificationLog: SnapshotStateList<PushEvent> = mutableStateListOf<PushEvent>()

    init {
        // Seeds the state. Every later update is a state.value?.copy, which would produce null if
        // there were nothing to copy.
        _state.value = NotificationsState()
    }

    private fun saveSubscriptionState(serverId: Long, newSubscriptionState: Boolean) {
        // Reads the stored features for the server, changes only the subscription flag and writes
        // the result back, on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            features.get(serverId)
                .copy(pushSubscribtionState = newSubscriptionState)
                .let { features.put(it) }
        }
    }

    private fun startPushCollecting() {
        // Cancelling before reassigning means a repeated start() does not attach a second
        // collector and log every event twice.
        collectingJob.cancel()
        // Events that fail validate() are dropped. After an error, catch logs it and collection
        // stops; it is not restarted until startPushCollecting runs again.
        collectingJob = FcmService.eventsFlow.filter { it.validate() }
            .onEach {
                notificationLog.add(it)
            }
            .catch {
                Timber.e(it, "error in pushCollecting")
            }.launchIn(viewModelScope)
    }

    /**
     * Emits the server id once register returns. Its catch rethrows, so the caller's catch still
     * sets the Error state.
     */
    private fun subscribe(): Flow<Long> {

        return clientProvider.getLast()
            .map { client ->
                PushRegistration(
                    client.server,
                    prefs.pushToken,
                    "com.pelrafen.an3"
                ).let {
                    client.pushes().register(it)
                }
                client.server.id
            }
            .onEach {
                Timber.d("success subscribe")
            }
            .catch {
                Timber.e(it, "error on subscribe")
                throw it
            }
    }

    private fun unsubscribe(): Flow<Long> {

        // Sets Progress as soon as the flow is built, before it is collected.
        _state.value = state.value?.copy(
            subscription = Loading.Progress()
        )

        return clientProvider.getLast()
            .map { client ->
                val pushToken = prefs.pushToken
                // An empty token fails the flow before any network call, so the caller ends in
                // Error.
                if (pushToken.isEmpty()) {
                    throw IllegalStateException("empty PushToken")
                }
                client.pushes().unregister(
                    pushToken
                )
                client.server.id
            }
            .onEach {
                Timber.d("success unsubscribe")
            }
            .catch {
                Timber.e(it, "error on unsubscribe")
                throw it
            }
    }

    fun changeSubscribtionState() {
        // Only Success counts as subscribed. Empty, Progress, Error or Idle all lead to subscribe,
        // so a tap after a failed subscribe retries the subscribe.
        val isSubscribed = state.value?.subscription is Loading.Success
        val shouldBeSubscribed = isSubscribed.not()

        val flow = if (isSubscribed.not()) {
            subscribe()
        } else {
            unsubscribe()
        }

        _state.value = state.value?.copy(
            subscription = Loading.Progress()
        )

        // On success, the flag is saved under the emitted server id and the state becomes Success
        // or Empty. On failure, the state becomes Error and test is reset to Idle.
        flow
            .onEach {
                saveSubscriptionState(it, shouldBeSubscribed)

                _state.value = state.value?.copy(
                    subscription = if (shouldBeSubscribed) {
                        Loading.Success()
                    } else {
                        Loading.Empty
                    }
                )
                analytics.uiAction("Pushes", "changed subscription: $shouldBeSubscribed")
            }
            .catch {
                Timber.e(it, "error subscribe to pushes")
                _state.value = state.value?.copy(
                    subscription = Loading.Error(error = it),
                    test = Loading.Idle
                )
            }
            .launchIn(scope = viewModelScope)
    }

    fun clear(eventId: String?) {

        // A null eventId is passed through unchanged, and endTime is taken at call time.
        clientProvider.getLast()
            .onEach { client ->
                PushClear(
                    server = client.server,
                    eventId = eventId,
                    endTime = AxxonNextDateTime(System.currentTimeMillis()).toString()
                ).let {
                    client.pushes().clear(
                        it
                    )
                }
            }
            .onCompletion {
                Timber.d("success push clear")
            }
            .catch {
                Timber.e(it, "error on push clear")
            }
            .launchIn(viewModelScope)
    }

    fun clearDebugPush() {
        Timber.d("Debug push was sent")
    }

    fun requestTestPush(silent: Boolean = true) {

        analytics.uiAction("Pushes", "request test push")

        // Stores silent so testPushReceived knows whether to show Success or return to Idle.
        _state.value = state.value?.copy(silent = silent)

        // Silent requests never show progress or an error for the test.
        if (silent.not()) _state.value = state.value?.copy(test = Loading.Progress())

        clientProvider.getLast()
            .onEach { client ->
                PushTest(
                    client.server,
                    prefs.pushToken,
                    "com.pelrafen.an3"
                ).let { client.pushes().test(it) }
            }.onEach {
                Timber.d("push test request success")
                // Progress(1f) means the request was accepted but the push has not yet arrived;
                // testPushReceived sets the final value.
                _state.value = state.value?.copy(test = Loading.Progress(1f))
            }
            .catch {
                // A 512 status is handled apart from other errors: subscription becomes Empty,
                // test becomes Idle, and nothing is logged.
                if (it is HttpException && it.code() == 512) {
                    _state.value = state.value?.copy(
                        subscription = Loading.Empty,
                        test = Loading.Idle
                    )
                } else {
                    Timber.e(it, "error on request test push")
                    if (silent.not()) _state.value = state.value?.copy(test = Loading.Error(error = it))
                }
            }
            .launchIn(viewModelScope)

    }

    fun sendDebugPush() {
        // Seeded with the current time. random() throws on an empty camera list, and catch then
        // only logs the error.
        val random = Random(System.currentTimeMillis())
        clientProvider.getLast()
            .map { client ->
                client.configuration().cameras().random(random).let { camera ->
                    PushEvent().apply {
                        // Derived from the camera id's hash, so debug pushes for the same camera
                        // share one id.
                        id = camera.id.hashCode().toLong()
                        cameraId = camera.id
                        cameraName = camera.name
                        eventSource = camera.id
                        eventType = "motion"
                        serverName = client.server.name
                        serverStrId = client.server.id.toString()
                        subscribed = false
                        time = AxxonNextDateTime(System.currentTimeMillis()).toString()
                        title = "Debug push"
                        subtitle = camera.name
                        body = camera.name
                    }
                }
            }
            .onEach {
                Timber.d("Send debug push of ${it.cameraName}..")
                // The event is only placed in state as testPush; nothing is sent to the server.
                _state.value = state.value?.copy(testPush = it)
            }
            .catch {
                Timber.e(it, "error on send debug push")
            }
            .launchIn(viewModelScope)
    }

    fun snooze(from: Long, to: Long) {

        // The logged length is in the units of from and to, for example from=1000, to=4000 gives
        // "snoozed for 3000".
        analytics.uiAction("Pushes", "snooze for ${to - from}")
        clientProvider.getLast()
            .onEach { client ->
                PushSnooze(
                    client.server,
                    startTime = AxxonNextDateTime(from).toString(),
                    endTime = AxxonNextDateTime(to).toString()
                ).let { client.pushes().snooze(it) }
            }
            .onCompletion {
                Timber.d("success push snooze")
            }
            .catch {
                Timber.e(it, "error on push snooze")
            }
            .onEach {
                Timber.d("snooze success")
            }
            .catch {
                Timber.e(it, "error on push snooze")
            }
            .launchIn(viewModelScope)
    }

    fun start() {
        // Both flows run at the same time. If the test request fails with 512 it sets Empty, and
        // that may overwrite, or be overwritten by, the saved flag depending on which flow
        // finishes last.
        requestTestPush(silent = true)
        clientProvider.getLast()
            .map { client ->
                features.get(client.server.id)
                    .pushSubscribtionState
            }
            .onEach {
                _state.value = state.value?.copy(
                    subscription = if (it) Loading.Success() else Loading.Empty
                )
            }
            .catch { }
            .launchIn(viewModelScope)

        _state.value = state.value?.copy(
            showLog = prefs.showPushNotificationLog
        )

        // The log is collected only when the preference was on at the time start() ran.
        if (state.value?.showLog == true) startPushCollecting()

        analytics.screenShown("Pushes")
    }

    fun stopPushCollecting() {
        // Also clears the log, so the next collection starts from an empty list.
        collectingJob.cancel()
        notificationLog.clear()
    }

    fun testPushReceived(serverId: Long, isSubscribed: Boolean) {
        analytics.uiAction("Pushes", "test received")
        // The values the test push reports replace the local state, and are then saved for that
        // server.
        _state.value = state.value?.copy(
            subscription = if (isSubscribed) Loading.Success()
            else Loading.Empty,
            test = if (state.value?.silent == true) Loading.Idle
            else Loading.Success()
        )

        saveSubscriptionState(serverId, isSubscribed)
    }
}
