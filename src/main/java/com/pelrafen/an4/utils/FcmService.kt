/*
 * Receives Firebase Cloud Messaging pushes and turns them into notifications and in-app events.
 * onMessageReceived hands each RemoteMessage to a channel. onCreate first creates the notification
 * channel, then starts observePushMessages, which logs each message and converts it to a
 * PushEvent. That pipeline applies test pushes to the stored feature's subscription state, groups
 * events by the configured window, keeps one event per camera and passes each to handlePushEvent.
 * handlePushEvent publishes non-test events on eventsFlow, posts a notification and may repost it
 * once a camera snapshot loads; onDestroy cancels the collecting job.
 */
package com.pelrafen.an4.utils

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.push.PushEvent
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.an4.utils.network.Connectivity
import com.pelrafen.utils.timedChunk
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch

import timber.log.Timber

import unnamed.NotificationHelper
import unnamed.NotificationSupport

class FcmService : FirebaseMessagingService() {

    companion object {
        /**
         * With one extra buffer slot and no replay, tryEmit succeeds and the event is simply
         * dropped when nobody collects; with a collector whose buffer is full, tryEmit returns
         * false and the event is lost, because the result is ignored at every call.
         */
        private val _eventsFlow = MutableSharedFlow<PushEvent>(extraBufferCapacity = 1)

        /**
         * Collectors only see events emitted after they subscribe, since nothing is replayed.
         */
        val eventsFlow: SharedFlow<PushEvent> = _eventsFlow.asSharedFlow()


        /**
         * Only builds the notification; the caller posts it. Tapping it opens MainActivity with
         * the event's time, server and camera as extras.
         */
        fun buildNotification(context: Context, event: PushEvent): NotificationCompat.Builder {
            // The request code folds the high 32 bits of _id into the low ones, e.g. _id
            // 0x1_0000_0002 gives 0x1_0000_0003, whose toInt() is 3.
            val activityIntent: PendingIntent?
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("timestamp", event.time)
            intent.putExtra("serverId", event.serverLongId)
            intent.putExtra("cameraId", event.cameraId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // FLAG_UPDATE_CURRENT makes a matching pending intent take this intent's extras;
            // FLAG_IMMUTABLE is added from API 23 on.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // request code is the hash of the event's _id
            activityIntent = PendingIntent.getActivity(
                context, (event._id xor (event._id ushr 32)).toInt(), intent, flag
            )

            val builder = NotificationCompat.Builder(context, CHANNEL_STR_ID)
                .setSmallIcon(R.drawable.splash)
                .setStyle(NotificationCompat.BigTextStyle().bigText(event.body))
                .setGroup(GROUP_STR_ID)
                .setContentIntent(activityIntent)
                .setAutoCancel(true)
                .setColor(context.resources.getColor(R.color.colorPrimary))


            // Test events get fixed localized texts instead of the payload's title and body.
            if (event.isTest) {
                builder.setContentTitle(context.getString(R.string.test_push_received))
                    .setContentText(context.getString(R.string.subscribed_message))
            } else {
                builder.setContentTitle(event.title).setContentText(event.body)
            }

            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(defaultSound)
            return builder
        }

        /**
         * Posting again with the same id replaces the earlier notification, which is how the
         * snapshot version later replaces the text-only one.
         */
        fun showNotification(
            context: Context,
            id: Long,
            notificationBuilder: NotificationCompat.Builder
        ) {
            Timber.d("show push notification: $id")
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var builder = notificationBuilder
            // From API 26, a group summary is posted under the fixed GROUP_ID on every call, so it
            // is replaced rather than duplicated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // group summary notification
                val summaryBuilder = NotificationHelper.newBuilder(context, CHANNEL_STR_ID)
                    .setSmallIcon(R.drawable.splash)
                    .setColor(context.resources.getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setGroup(GROUP_STR_ID)
                    .setGroupSummary(true)
                builder = builder.setChannelId(CHANNEL_STR_ID)
                notificationManager.notify(GROUP_ID, summaryBuilder.build())
            }

            // toInt keeps only the low 32 bits, e.g. id 0x1_0000_0005 is posted as 5.
            notificationManager.notify(id.toInt(), builder.build())
        }

        /**
         * Must match the channel created in createNotificationChannel, or notifications on API 26+
         * have no channel to post to.
         */
        val CHANNEL_STR_ID = "com.labs.view365.NOTIFICATION_CHANNEL"
        val GROUP_STR_ID = "com.labs.view365.NOTIFICATION_GROUP"
        private const val GROUP_ID = 1
    }

    /**
     * Assigned only on API 26 and above.
     */
    private var notificationChannel: NotificationChannel? = null

    private val clientProvider: ClientProvider = App.component.clientProvider()

    private val prefs: Prefs = App.component.prefs()
    private val features: Features = App.component.features()

    /**
     * A rendezvous channel: each send suspends until the collector in observePushMessages takes
     * the message, and receiveAsFlow hands each message to a single collector.
     */
    private val messagesChannel = Channel<RemoteMessage>()
    private val messagesFlow = messagesChannel.receiveAsFlow()

    /**
     * Set by observePushMessages and cancelled in onDestroy.
     */
    private var observeJob: Job? = null


    /**
     * Does nothing below API 26.
     */
    private fun createNotificationChannel() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.push_notifications)
            val description = this.getString(R.string.app_name)

            NotificationSupport.ensureSetup()
            notificationChannel = NotificationHelper.createChannel(CHANNEL_STR_ID, name)
            notificationChannel!!.description = description

            notificationManager.createNotificationChannel(notificationChannel!!)
        }
    }

    @SuppressLint("CheckResult")
    private fun handlePushEvent(event: PushEvent) {
        // Emission happens before validate(), so subscribers also receive events that later fail
        // validation.
        if (!event.isTest) _eventsFlow.tryEmit(event)
        if (event.isTest) {
            // test events are emitted once in observePushMessages
        } else {
            if (event.validate()) {
                val builder = buildNotification(this, event)
                showNotification(this, event.id, builder)

                // A snapshot is fetched only when the preference is on and the event names a
                // camera.
                if (prefs.showImageInNotification && event.cameraId.isNotEmpty()) {
                    // The requested width only chooses the download size; the width of the
                    // returned bitmap decides the layout below.
                    val width = if (Connectivity.isConnectedWifi(this)) 1000 else 100
                    // The 10-second limit turns a slow load into an exception, which the catch
                    // only logs, so the text-only notification stays.
                    loadSnapshot(event.serverLongId, event.cameraId1, event.time_2, width)
                        .timeout(10.seconds)
                        .catch { if (it !is ImageLoadingSkippedException) Timber.e("error loading push snapshot") }
                        .onEach {
                            Timber.d("loaded push snapshot  ${it.width}x${it.height}")
                            // Bitmaps wider than 200 get an expanded custom view with the image
                            // and a marked title; narrower ones become the large icon.
                            if (it.width > 200) {
                                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                                val customNotificationView =
                                    RemoteViews(packageName, R.layout.notification_large)
                                customNotificationView.setTextViewText(R.id.tvTitle, event.title)
                                customNotificationView.setTextViewText(R.id.tvSubitle, event.body)
                                customNotificationView.setImageViewBitmap(
                                    R.id.ivImage,
                                    BitmapUtils.resized(it, 720)
                                )
                                builder.setCustomBigContentView(customNotificationView)
                                builder.setContentTitle("\uD83D\uDCF7 " + event.title)
                            } else {
                                builder.setLargeIcon(it)
                            }
                            // Reposts the same builder under the same id, replacing the first
                            // notification.
                            showNotification(this, event.id, builder)
                        }
                        .launchIn(CoroutineScope(Dispatchers.IO))
                }
            }
        }
    }

    /**
     * Each client from the provider is turned into frame requests in order; the camera's id is
     * used as both content and parent, and the first archive's storage id, or null when the camera
     * has none.
     */
    private fun loadSnapshot(
        serverId: Long,
        cameraId: String,
        time: Long,
        width: Int
    ): Flow<Bitmap> {
        Timber.i("load push snapshot for: camera=$cameraId, time=$time")
        return clientProvider.get(serverId)
            .flatMapConcat {
                val camera = it.configuration().cameraById(cameraId)
                val content = camera.id
                val parent = camera.id
                val archive = camera.archives.firstOrNull()

                it.media(content, parent, archive?.storageId)
                    .frameArchive(width, time)
            }
            .map { BitmapFactory.decodeByteArray(it.imageBytes, 0, it.imageBytes.size) }
            .onEach { Timber.d("loaded push snapshot: ${it.width}x${it.height}") }
            .catch {
                Timber.e(it, "error load snapshot. Server Id: $serverId, camera: $cameraId")
            }
    }

    @SuppressLint("CheckResult")
    private fun observePushMessages() {
        // The window is the entry at notificationsPeriodIndex, or 1 when the index is out of
        // range; e.g. with three entries, index 3 gives 1. It is read once, so a later preference
        // change applies only to a new service instance.
        val values = this.resources.getIntArray(R.array.update_interval_values)
        val window = values.toList().getOrNull(prefs.notificationsPeriodIndex) ?: 1
        Timber.i("Observe push events, period=$window")

        observeJob = messagesFlow
            .onEach {
                Timber.i("received push from=%s, id=%s", it.from, it.messageId)
                Timber.d("--- NOTIFICATION start ---")

                Timber.d("\t\ttitle: ${it.notification?.title}")
                Timber.d("\t\tbody: ${it.notification?.body}")
                Timber.d("\t\timageUrl: ${it.notification?.imageUrl}")

                Timber.d("--- NOTIFICATION end ---")

                Timber.d("--- BODY start ---")

                it.data.forEach {
                    Timber.d("\t\t%s = %s", it.key, it.value)
                }
                Timber.d("--- BODY end ---")
            }
            .map { PushEvent(it.messageId, it.data) }
            .onEach { event ->
                // a test push updates the server's subscription state
                if (event.isTest) {
                    val feature = features.get(event.serverLongId)
                    // copy keeps every other field of the stored feature and changes only
                    // the push subscription state.
                    val newFeature = feature.copy(pushSubscribtionState = event.subscribed)
                    // Test-event side effects run per message before chunking, so each test push
                    // is stored and emitted even if deduplication later drops it.
                    features.put(newFeature)
                    // The only emission for test events, since handlePushEvent skips them.
                    _eventsFlow.tryEmit(event)
                }
            }
            .timedChunk(window.milliseconds)
            // one event per camera within a chunk
            .map { it.distinctBy { it.cameraId1 } }
            .retryWhen { cause, _ ->
                Timber.e(cause, "error observePushMessages")
                // Resubscribes after any upstream failure with no limit or delay; because the
                // source is a channel, receiving simply resumes. Failures inside handlePushEvent
                // come after this operator and are not retried.
                true
            }
            .onEach {
                // Events in a chunk are handled one after another on the IO dispatcher.
                it.forEach { event ->
                    handlePushEvent(event)
                }
            }
            .launchIn(CoroutineScope(Dispatchers.IO))
    }

    override fun onCreate() {
        Timber.d("onCreate")
        // The channel is created before observation starts, so the first notification already has
        // a channel on API 26+.
        createNotificationChannel()
        observePushMessages()
    }

    override fun onDeletedMessages() {
        Timber.d("onDeletedMessages")
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        // Stops only the message pipeline; snapshot loads launched in their own scopes keep
        // running.
        observeJob?.cancel()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun onMessageReceived(message: RemoteMessage) {
        // A coroutine is launched because send suspends on the rendezvous channel; messages
        // arriving close together may be sent in any order.
        CoroutineScope(Dispatchers.IO).launch { messagesChannel.send(message) }
    }

    override fun onNewToken(newDeviceToken: String) {
        Timber.i("FCM token updated: %s", newDeviceToken)
        // The token is only stored in preferences here.
        prefs.pushToken = newDeviceToken
    }

    inner class ImageLoadingSkippedException : Exception()
}
