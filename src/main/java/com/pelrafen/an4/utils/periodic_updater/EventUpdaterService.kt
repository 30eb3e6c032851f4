/*
 * Runs a foreground service that streams events from a server and posts one grouped notification
 * per event. For each client the client provider emits, it polls over HTTP or listens on a
 * WebSocket, depending on the saved method. The Composable starter asks for the notification
 * permission where the platform needs it, then sends the start action. Its stop sends the stop
 * action only while the shared state says started. onStartCommand handles both actions: start
 * cancels any previous job and launches a new flow, and stop cancels it and ends the service. An
 * inner listener, bound to the current client's server, turns results, waits and errors into
 * updates of the ongoing foreground notification.
 */
package com.pelrafen.an4.utils.periodic_updater

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.utils.EventsUtils
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.common.Client
import com.pelrafen.model.Server
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.push.PushEvent
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.apache.commons.lang3.time.FastDateFormat
import timber.log.Timber

class EventUpdaterService : Service() {
    /**
     * Channel for the per-event notifications and their group summary, created with default
     * importance in createNotificationChannel.
     */
    private val NOTIFICATION_CHANNEL_ID =
        "com.labs.view365.NOTIFICATION_CHANNEL_ID"
    /**
     * Channel for the ongoing status notification that keeps the service in the foreground.
     */
    private val FOREGROUND_CHANNEL_ID =
        "com.labs.view365.FOREGROUND_CHANNEL_ID"
    /**
     * Only its hashCode is used, reduced modulo 16, as the id of the foreground notification.
     */
    private val FOREGROUND_NOTIFICATION_ID =
        "com.labs.view365.FOREGROUND_NOTIFICATION_ID"
    /**
     * Group key shared by each event notification and the summary. Its hashCode is also the
     * summary's notification id, so each new summary replaces the last.
     */
    private val GROUP_STR_ID = "com.labs.view365.GROUP_STR_ID"

    private val prefs: Prefs = App.component.prefs()
    private var clientProvider: ClientProvider = App.component.clientProvider()
    /**
     * Starts as an empty Job so cancel is harmless before the first start. It is replaced on every
     * start.
     */
    private var updating: Job = Job()

    private lateinit var notificationManager: NotificationManager
    /**
     * Replaced by a new Listener for each client the provider emits. The event and catch stages
     * read it, so results go to the latest client's server.
     */
    private var listener: Listener? = null

    data class ServiceState(
        val started: Boolean = false
    )

    companion object {
        /**
         * Process-wide. started becomes true when a client arrives and false in onDestroy, and the
         * starter's stop reads it.
         */
        val state = MutableLiveData<ServiceState>().apply { value = ServiceState() }
        /**
         * Set in onCreate and cleared in onDestroy.
         */
        var instance: EventUpdaterService? = null

        @OptIn(ExperimentalPermissionsApi::class)
        @Composable
        fun rememberStarter(): Starter {
            val context = LocalContext.current
            // Remembered per context so the permission callback keyed on it is not rebuilt on
            // every recomposition. From API 26 it uses startForegroundService, and failures to
            // start are only logged.
            val startService: (String) -> Unit = remember(context) {
                { action ->
                    val startIntent = Intent(context, EventUpdaterService::class.java)
                    startIntent.action = action

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(startIntent)
                        } else {
                            context.startService(startIntent)
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Error start service")
                    }
                }
            }
            // Below API 33 the list is empty, so allPermissionsGranted holds and start goes
            // straight to the service.
            val permissionState = rememberMultiplePermissionsState(
                permissions = buildList {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                },
                onPermissionsResult = remember(startService) {
                    { resultMap: Map<String, Boolean> ->
                        Timber.d("feix onPermissionsResult $resultMap")
                        // Starts the service when nothing was requested or every requested
                        // permission was granted. Any denial leaves it stopped.
                        if(resultMap.isEmpty() || resultMap.all { it.value }) {
                            startService("actionStartEventUpdater")
                        }
                    }
                }
            )
            // Remembered without keys, so the Starter keeps the permission state and startService
            // from the first composition.
            return remember {
                object : Starter {
                    override fun start() {
                        if (permissionState.allPermissionsGranted) {
                            Timber.d("service start, has permissions")
                            startService("actionStartEventUpdater")
                        } else {
                            Timber.d("service start, request permissions")
                            permissionState.permissions
                                .filterNot { it.status.isGranted }
                                .forEach {
                                    Timber.d("\t${it.permission}")
                                }
                            permissionState.launchMultiplePermissionRequest()
                        }
                    }

                    override fun stop() {
                        // A null state or started=false sends nothing, so stop never launches the
                        // service only to stop it.
                        if (state.value?.started == true) {
                            startService("actionStopEventUpdater")
                        }
                    }
                }
            }
        }
    }

    interface Starter {
        fun start()
        fun stop()
    }

    private fun createForegroundChannel() {
        // Notification channels exist only from API 26. Earlier versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val channelName: CharSequence = getString(R.string.event_bg_updates_service)
        val importance = NotificationManager.IMPORTANCE_NONE
        val chan = NotificationChannel(FOREGROUND_CHANNEL_ID, channelName, importance)
        chan.description = getString(R.string.event_bg_updates_)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager.createNotificationChannel(chan)
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val channelName: CharSequence = getString(R.string.event_bg_updates)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val chan = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance)
        chan.description = getString(R.string.event_bg_updates_)
        notificationManager.createNotificationChannel(chan)
    }

    private fun makeEventsUpdaterHttp(client: Client): Flow<BaseEvent> {
        return EventsUpdaterHttp(client).apply {
            // The saved index picks an entry of the seconds array, converted to milliseconds. For
            // example, an entry of 30 gives periodMs 30000. An index outside the array throws
            // here.
            periodMs = resources.getIntArray(R.array.config_autoupdate_interval_sec)[prefs.eventsUpdatesPeriodIndex] * 1000L
            listener = this@EventUpdaterService.listener
            // Filters are stored comma-separated with empty pieces dropped, so an empty preference
            // gives an empty list and "a,,b" gives [a, b].
            filterBySources = prefs.eventsUpdatesFilterSources.split(",").filter { it.isNotEmpty() }
            filterByTypes = prefs.eventsUpdatesFilterTypes.split(",").filter { it.isNotEmpty() }
        }.updates()
    }

    private fun makeEventsUpdaterWS(client: Client): Flow<BaseEvent> {
        // Only the filters are set on this path: no period and no listener, unlike the HTTP
        // updater.
        return EventsUpdaterWS(client).apply {
            filterBySources = prefs.eventsUpdatesFilterSources.split(",").filter { it.isNotEmpty() }
            filterByTypes = prefs.eventsUpdatesFilterTypes.split(",").filter { it.isNotEmpty() }
        }.also {
            Timber.d("Start event updates by ws: filterBySources=${it.filterBySources}, filterByTypes=${it.filterByTypes}")
        }.updates()
    }

    private fun showForegroundNotification(
        serverName: String?,
        messageStrResId: Int
    ) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Tapping the status notification opens MainActivity, reusing it when it is already on
        // top.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val stopServiceIntent = Intent(this, EventUpdaterService::class.java)
        stopServiceIntent.action = "actionStopEventUpdater"
        // The Stop button delivers the stop action back to this service through onStartCommand.
        val pendingIntentStop = PendingIntent.getService(
            this,
            0,
            stopServiceIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
        val action = NotificationCompat.Action.Builder(
            R.drawable.splash,
            getString(R.string.stop),
            pendingIntentStop
        ).build()
        // Below API 26 the builder is created without a channel id.
        val foreNoti: Notification = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this)
        } else {
            NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
        }.setSmallIcon(R.drawable.splash)
            .setContentTitle(getString(messageStrResId))
            .setContentText(serverName)
            .setSubText(getString(R.string.event_bg_updates_service))
            .setContentIntent(pendingIntent)
            .addAction(action)
            .setColorized(true)
            .setColor(resources.getColor(R.color.colorPrimary))
            .setAutoCancel(false)
            .setSortKey("9")
            .setSilent(true)
            .build()

        // Every call uses the same id, so each status change (start, updating, waiting, network
        // error) replaces the one ongoing notification instead of adding another.
        val requestID = FOREGROUND_NOTIFICATION_ID.hashCode() % 16
        Timber.d("Start foreground")
        // From API 29 the data-sync service type is passed along with the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                requestID,
                foreNoti,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(requestID, foreNoti)
        }
    }

    private fun showNotification(server: Server, event: BaseEvent) {
        // The summary is posted before each event so the group has a header on API 26 and later.
        showNotificationsGroup(server.name)

        // The event time is formatted in UTC with the PushEvent time pattern. The PushEvent's
        // derived fields then supply the intent extras below.
        val push = PushEvent().apply {
            cameraName = event.cameraId()
            eventSource = event.description()
            time = FastDateFormat.getInstance(
                PushEvent.Names.timeFormat, TimeZone.getTimeZone("UTC")
            ).format(event.time())
            eventType = event.type
            serverName = server.name
            cameraId = event.cameraId()
            serverStrId = server.id.toString()
        }
        val contentIntent = Intent(this, MainActivity::class.java)
        contentIntent.putExtra("timestamp", push.time_2)
        contentIntent.putExtra("serverId", push.serverLongId)
        contentIntent.putExtra("cameraId", push.cameraId)
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The push's hashCode is the request code, so events with different hashes get their own
        // PendingIntent. Otherwise one shared intent's extras would be overwritten by
        // FLAG_UPDATE_CURRENT.
        val contentPendingIntent = PendingIntent.getActivity(
            this,
            push.hashCode(),
            contentIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The camera id itself is shown as the camera name.
        val cameraName = event.cameraId()
        // The subtext uses the device's local date format, and the sort key is the event time as a
        // string.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(EventsUtils.translateEventType(server.kind, event.type, resources))
            .setSubText("$cameraName · ${DateFormat.getDateTimeInstance().format(Date(event.time()))}")
            .setSmallIcon(R.drawable.splash)
            .setAutoCancel(true)
            .setContentIntent(contentPendingIntent)
            .setSortKey(event.time().toString())
            .setGroup(GROUP_STR_ID)

        try {
            // Sets a content line only when some comma-separated part of the description contains
            // the marker text. That part is trimmed and appended after the camera name. Any
            // exception here is swallowed so the notification is still posted.
            val isotopeName = event.description().split(",").firstOrNull {
                it.contains("Изотоп")
            }?.trim()
            if(!isotopeName.isNullOrBlank())
                builder.setContentText("${cameraName}. $isotopeName")
        } catch (_: Exception) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID)
        }
        // The event's hashCode is the id, so an equal event posted again replaces its
        // notification.
        notificationManager.notify(event.hashCode(), builder.build())
    }

    private fun showNotificationsGroup(serverName: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationsGroup = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.splash)
            .setColor(resources.getColor(R.color.colorAccent))
            .setSubText(serverName)
            .setGroup(GROUP_STR_ID)
            .setAutoCancel(true)
            .setGroupSummary(true)
            .build()
        // Fixed id, so each call replaces the previous summary rather than stacking another.
        notificationManager.notify(GROUP_STR_ID.hashCode(), notificationsGroup)
    }

    private fun startUpdating() {
        App.component.analytics()
            .uiAction("Local notifications", "start service")

        // Cancels any running flow so repeated start actions never leave two updaters running.
        updating.cancel()
        // Shows the starting status again until the first client arrives.
        showForegroundNotification("", R.string.start)
        // For each client, this marks the service started, with state set on the main thread and
        // the preference set directly, and swaps the listener. flatMapConcat then runs that
        // client's event flow to completion before taking the next client. The method preference
        // must name an EventsReceiver.Method constant; otherwise valueOf throws and the error
        // reaches catch.
        updating = clientProvider.getLast()
            .onEach { client ->
                CoroutineScope(Dispatchers.Main).launch {
                    state.value = state.value?.copy(started = true)
                }
                prefs.eventsUpdatesServiceStarted = true
                listener = Listener(client.server)
            }
            .flatMapConcat { client ->
                when(EventsReceiver.Method.valueOf(prefs.eventsUpdatesMethod)) {
                    EventsReceiver.Method.HTTP -> makeEventsUpdaterHttp(client)
                    EventsReceiver.Method.WS -> makeEventsUpdaterWS(client)
                }
            }
            .onEach {
                listener?.onResult(it)
            }
            .catch {
                Timber.e(it)
                listener?.onError(it)
            }
            .launchIn(CoroutineScope(Dispatchers.IO))
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before the channel helpers and the foreground notification below use it.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        createForegroundChannel()
        // Goes foreground immediately, as Android requires after startForegroundService, even
        // before any start action is handled.
        showForegroundNotification("", R.string.start)
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the status notification along with leaving the foreground; the boolean form
        // serves versions before API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        // Stops event collection, marks the shared state stopped, and clears every notification
        // this service posted.
        updating.cancel()
        state.value = state.value?.copy(started = false)
        notificationManager.cancelAll()
        instance = null
        Timber.i("service destroyed")
        App.component.analytics()
            .uiAction("Local notifications", "destroy service")

    }

    @SuppressLint("VisibleForTests")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action does nothing beyond the base call.
        when (intent?.action) {
            "actionStartEventUpdater" -> {
                Timber.i("START UPDATING")
                startUpdating()
            }
            "actionStopEventUpdater" -> {
                Timber.i("STOP UPDATING")
                updating.cancel()
                // Cleared here only. onDestroy leaves the preference as it is.
                prefs.eventsUpdatesServiceStarted = false
                stopSelf()
            }
        }

        // Returns the base Service result. A restart by the system would bring a null intent,
        // which the branch above ignores.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Binds status updates to one server's name. A new instance is created for each client
     * emitted.
     */
    inner class Listener(val server: Server): EventsReceiver.Listener<BaseEvent> {

        override suspend fun onError(t: Throwable) {
            Timber.e(t, "Event updater error")
            // Switches the ongoing notification to the network error text for this server.
            showForegroundNotification(server.name, R.string.network_error)
        }

        override suspend fun onWaiting() {
            showForegroundNotification(server.name, R.string.updating)
        }

        /**
         * A null event skips the per-event notification and only sets the status back to waiting.
         */
        override suspend fun onResult(event: BaseEvent?) {
            Timber.i("new event: $event")
            event?.let { showNotification(server, it) }
            showForegroundNotification(server.name, R.string.waiting)
        }
    }
}
