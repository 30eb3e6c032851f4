/*
 * Runs media exports as an Android started service and reports their progress and results through
 * notifications. onStartCommand reads the time range, type, format, stream and storage extras,
 * derives an export id, and starts a MediaExporter for each client value emitted by the client
 * provider. Each exporter reports back through an ExporterListener bound to that id. The progress
 * of all running exports is merged from statusMap into one group notification, which is posted
 * through a debounced flow, while each outcome gets its own notification under the export id.
 * Cancel intents from a dismissed notification or from the group Cancel action come back through
 * onStartCommand and end one export or all of them, stopping the service once none remain.
 */
package com.pelrafen.an4.utils.media_export

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toFile
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.utils.StringUtils
import com.bumptech.glide.Glide
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class MediaExportService : Service() {

    /**
     * Binding is not supported, so clients only drive the service with start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        /**
         * Action of the intent built by makeOnNotificationCancelledIntent; onStartCommand checks
         * it before anything else and passes the ARG_EXPORT_ID extra to cancelExporters.
         */
        private const val ACTION_CANCEL_EXPORT = "VIDEO_EXPORT_CANCEL"

        /**
         * Intent extra keys read in onStartCommand. begin and end are longs that default to 0,
         * type and format are enum names, and missing strings fall back to an empty string or to
         * VIDEO and mp4.
         */
        const val ARG_TIME_BEGIN = "begin"
        const val ARG_TIME_END = "end"
        const val ARG_TYPE = "type"
        const val ARG_FORMAT = "format"
        const val ARG_STREAM_ID = "cameraId"
        const val ARG_STORAGE_ID = "storage_id"
        const val ARG_EXPORT_ID = "id"

        private const val CHANNEL_STR_ID = "com.labs.view365.NOTIFICATION_CHANNEL_VIDEO_EXPORT"

        /**
         * Notification id of the merged progress notification; when it appears in a cancel intent,
         * cancelExporters treats it as meaning every export.
         */
        private const val MSG_ID_GROUP = -1
        /**
         * Ignores the builder and always returns 50 ms. In a burst of status changes, only the
         * latest group notification is posted, once updates pause for that long.
         */
        private fun notificationDebounceDuration(builder: NotificationCompat.Builder): Duration {
            return 50.milliseconds
        }
    }

    /**
     * One export's line in the group notification. progressPercent stays -1 when a callback
     * reports no percent, as onStarted does.
     */
    data class Status(val message: String = "", val progressPercent: Int = -1)

    private var mNotificationManager: NotificationManager? = null
    /**
     * Incremented for each share or open PendingIntent, so every one gets its own request code and
     * none replaces an earlier one that is still attached to a notification.
     */
    private var requestCode = 0

    private val clientProvider = App.component.clientProvider()
    /**
     * Latest status per export id. Its values, in HashMap order, become the lines of the group
     * notification, and removing the last entry clears that notification.
     */
    private val statusMap = HashMap<Int, Status>()

    /**
     * Running exporters by export id. cancelExporters and onDestroy use it to cancel them, and an
     * empty map after a single cancel stops the service.
     */
    private val exporters = HashMap<Int, MediaExport>()

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit always succeeds without suspending, and
     * a builder that has not been read yet is replaced by the newer one.
     */
    private var notificationsFlow = MutableSharedFlow<NotificationCompat.Builder>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Parent of both the notification collector and the export launches in onStartCommand, so
     * cancelling it in onDestroy stops both.
     */
    private val notificationsDebouncingJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + notificationsDebouncingJob)

    /**
     * Receives one export's callbacks and turns them into status updates or a result notification,
     * all keyed by the messageId given at creation.
     */
    inner class ExporterListener(private val messageId: Int) : MediaExport.Listener {
        // Builds a line such as "<title>: 42%. <read>/<total>", with both sizes formatted by
        // StringUtils, and stores it with the percent for the progress bar.
        override fun onDownloading(
            percent: Int,
            bytesRead: Long,
            contentLength: Long
        ) {
            val title = getString(R.string.export_downloading)
            val bytesStr = StringUtils.readableFileSize(bytesRead)
            val contentStr = StringUtils.readableFileSize(contentLength)
            val message =
                "$title: $percent%. $bytesStr/$contentStr"

            updateStatus(messageId, Status(message, percent))
        }

        // Drops the export from the group notification first, then reports the reason. The two
        // start errors show only a short toast. The other three post a notification under the
        // export's own id, and dismissing that notification sends a cancel for the same id.
        override fun onFailed(reason: MediaExport.ErrorReason, message: String) {
            Timber.d("export $messageId failed: $message")
            removeStatus(messageId)
            when (reason) {
                MediaExport.ErrorReason.ERROR_CANT_START -> {
                    Toast.makeText(
                        this@MediaExportService,
                        R.string.export_error_cant_start,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                MediaExport.ErrorReason.ERROR_NO_PERMISSION -> {
                    Toast.makeText(
                        this@MediaExportService,
                        R.string.export_error_no_permission,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                MediaExport.ErrorReason.ERROR_MIDDLE_WAY -> {
                    val msg = getString(R.string.export_error_middle_way)
                    val builder = makeNotification(messageId).setContentTitle(msg)
                    mNotificationManager?.notify(messageId, builder.build())
                }

                MediaExport.ErrorReason.ERROR_NO_RESULT -> {
                    val msg = getString(R.string.export_error_no_result)
                    val builder = makeNotification(messageId).setContentTitle(msg)
                    mNotificationManager?.notify(messageId, builder.build())
                }

                MediaExport.ErrorReason.ERROR_DOWNLOAD -> {
                    val msg = getString(R.string.export_error_download)
                    val builder = makeNotification(messageId).setContentTitle(msg)
                    mNotificationManager?.notify(messageId, builder.build())
                }
            }
        }

        // Cancels any notification already posted under this export's id before updating the group
        // status. It uses the same title as onStarted but adds the percent.
        override fun onPreparing(percent: Int) {
            val title = getString(R.string.export_prepare)
            val message = "$title $percent%"
            mNotificationManager!!.cancel(messageId)

            updateStatus(messageId, Status(message, percent))
        }


        override fun onStarted() {
            val msg = getString(R.string.export_prepare)
            updateStatus(messageId, Status(msg))
        }

        // Replaces the export's group status line with a success notification under its own id.
        // The notification carries a thumbnail when one loads, plus Share and Open actions for the
        // uri.
        override fun onSuccess(uri: Uri) {
            Timber.d("success")
            removeStatus(messageId)

            val title = getString(R.string.export_success)
            val builder = makeNotification(messageId).setContentTitle(title)

            // get() blocks the calling thread until Glide has decoded a 100 by 100 image. Any
            // failure is logged, and the notification is then posted without the large icon.
            try {
                Glide.with(this@MediaExportService)
                    .load(uri)
                    .submit(100, 100)
                    .get()
                    .toBitmap()
                    .apply {
                        builder.setLargeIcon(this)
                    }

            } catch (e: Exception) {
                Timber.e(e, "error load preview by Glide")
            }

            // Both branches add the same two actions. On M and later they are built with
            // Action.Builder and a null icon; before that they use the icon-id overload with id 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val actionShare = NotificationCompat.Action.Builder(
                    null,
                    getString(R.string.share),
                    makePendingIntent(uri, Intent.ACTION_SEND)
                ).build()
                val actionOpen = NotificationCompat.Action.Builder(
                    null,
                    getString(R.string.open_content),
                    makePendingIntent(uri, Intent.ACTION_VIEW)
                ).build()
                builder.addAction(actionShare).addAction(actionOpen)
            } else {
                builder.addAction(
                    0,
                    getString(R.string.share),
                    makePendingIntent(uri, Intent.ACTION_SEND)
                ).addAction(
                    0,
                    getString(R.string.open_content),
                    makePendingIntent(uri, Intent.ACTION_VIEW)
                )
            }

            mNotificationManager?.notify(messageId, builder.build())
        }
    }

    /**
     * MSG_ID_GROUP cancels every exporter, clears all statuses without reposting and stops the
     * service. Any other id cancels just that export and removes its status line, and the service
     * stops when no exporter remains. An id that is not in the map, such as the 0 default of a
     * cancel intent without the extra, only triggers that empty check.
     */
    private fun cancelExporters(messageId: Int) {
        if (messageId == MSG_ID_GROUP) {
            for (exporter in exporters.values) {
                exporter.cancel()
            }
            exporters.clear()
            statusMap.clear()
            stopSelf()

        } else {
            Timber.i("cancel export: $messageId")
            val exporter = exporters.remove(messageId)
            removeStatus(messageId)
            exporter?.cancel()
            if (exporters.isEmpty()) {
                stopSelf()
            }
        }
    }

    /**
     * Low importance with badge, vibration, sound and lights turned off keeps export updates
     * quiet. mNotificationManager must already be set, as onCreate ensures.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channelName = getString(R.string.export)
        val channelDescription = getString(R.string.export)
        val channel = NotificationChannel(
            CHANNEL_STR_ID,
            channelName,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = channelDescription
        channel.setShowBadge(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        channel.enableLights(false)

        mNotificationManager?.createNotificationChannel(channel)
    }

    /**
     * A messageId of 0 means no export, so no delete intent is attached. The group notification is
     * built this way and relies on its Cancel action instead.
     */
    private fun makeNotification(messageId: Int = 0): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, CHANNEL_STR_ID)
            .setSmallIcon(R.drawable.splash)
            .setColor(resources.getColor(R.color.colorPrimary))
            .setContentTitle(getString(R.string.export_start))
            .setSubText(getString(R.string.export))
            .setAutoCancel(true).apply {
                if (messageId != 0) {
                    setDeleteIntent(makeOnNotificationCancelledIntent(messageId))
                }
            }.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setChannelId(CHANNEL_STR_ID)
                }
            }
    }

    /**
     * Uses the export id as the request code, so each export gets its own PendingIntent, while
     * FLAG_UPDATE_CURRENT refreshes the extras when an id repeats. FLAG_IMMUTABLE is added on M
     * and later.
     */
    private fun makeOnNotificationCancelledIntent(messageId: Int): PendingIntent {
        val intent = Intent(this, MediaExportService::class.java)
        intent.action = ACTION_CANCEL_EXPORT
        intent.putExtra(ARG_EXPORT_ID, messageId)

        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        return PendingIntent.getService(this, messageId, intent, flag)
    }

    /**
     * On P and earlier, the uri is turned into a FileProvider content uri, and toFile expects a
     * file-scheme uri there; later versions pass the uri unchanged. Read permission is granted to
     * the receiver. SEND puts the uri in EXTRA_STREAM and is wrapped in a chooser, while VIEW sets
     * it as data; both take the MIME type from the content resolver.
     */
    private fun makePendingIntent(rawUri: Uri, action: String): PendingIntent {
        val uri =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                FileProvider.getUriForFile(this, "com.labs.view365.media_provider", rawUri.toFile())
            } else {
                rawUri
            }

        val intent = Intent(action).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (action == Intent.ACTION_SEND) {
                putExtra(Intent.EXTRA_STREAM, uri)
                type = contentResolver.getType(uri)
            } else if (action == Intent.ACTION_VIEW) {
                type = contentResolver.getType(uri)
                setDataAndType(uri, contentResolver.getType(uri))
            }
        }.let {
            if (action == Intent.ACTION_SEND) {
                Intent.createChooser(it, getString(R.string.share))
            } else {
                it
            }
        }

        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
        return PendingIntent.getActivity(this, requestCode++, intent, flag)
    }

    /**
     * Called only while statusMap has at least one entry, as updateStatus and removeStatus ensure,
     * so the trailing newline always exists to delete. For example, two exports give "line A\nline
     * B".
     */
    private fun onStatusUpdated() {
        val filterText = StringBuilder()
        for (status in statusMap.values) {
            filterText.append(status.message).append("\n")
        }
        filterText.deleteCharAt(filterText.length - 1)

        val builder = makeNotification()
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(filterText)
            )
            .setColor(resources.getColor(R.color.colorPrimary))

            .addAction(
                0,
                getString(R.string.cancel),
                makeOnNotificationCancelledIntent(MSG_ID_GROUP)
            )
        // The progress bar appears only when exactly one export is tracked; with more, only the
        // text lines show.
        if (statusMap.size == 1) {
            builder.setProgress(100, statusMap.values.first().progressPercent, false)
        }

        // Posting goes through the debounced collector started in onCreate rather than notifying
        // directly here.
        notificationsFlow.tryEmit(builder)
    }

    /**
     * Removing the last status cancels the group notification directly. Otherwise the group text
     * is rebuilt from the remaining entries.
     */
    private fun removeStatus(messageId: Int) {
        statusMap.remove(messageId)
        if (statusMap.isEmpty()) {
            mNotificationManager!!.cancel(MSG_ID_GROUP)
        } else {
            onStatusUpdated()
        }
    }

    private fun updateStatus(messageId: Int, status: Status) {
        statusMap[messageId] = status
        onStatusUpdated()
    }

    /**
     * The manager is fetched before the channel is created because createNotificationChannel uses
     * it. The collector runs on Dispatchers.IO under notificationsDebouncingJob and posts each
     * debounced builder under MSG_ID_GROUP.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.i("onCreate")
        mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        notificationsFlow
            .debounce { notificationDebounceDuration(it) }
            .catch { Timber.e(it, "feix error in notifications flow") }
            .onEach { builder ->
                mNotificationManager?.notify(MSG_ID_GROUP, builder.build())
            }
            .launchIn(scope)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("onDestroy")

        // Stops the debouncing collector and pending export requests so nothing is posted or
        // started after teardown.
        notificationsDebouncingJob.cancel()

        // Removes each running export's own notification and cancels its exporter; the map itself
        // is not cleared here.
        for ((id, exporter) in exporters) {
            mNotificationManager?.cancel(id)
            exporter.cancel()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager?.deleteNotificationChannel(CHANNEL_STR_ID)
        }
    }

    @SuppressLint("CheckResult")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent ends the call at once and asks the system not to restart the service.
        if (intent == null) {
            return START_NOT_STICKY
        }
        Timber.i("onStartCommand, action=%s", intent.action)

        // Cancel intents are handled before the extras check, and a missing id extra reads as 0.
        if (ACTION_CANCEL_EXPORT == intent.action) {
            cancelExporters(intent.getIntExtra(ARG_EXPORT_ID, 0))
            return super.onStartCommand(intent, flags, startId)
        }

        if (intent.extras == null) {
            return START_NOT_STICKY
        }
        val streamId = intent.getStringExtra(ARG_STREAM_ID) ?: ""
        val begin = intent.getLongExtra(ARG_TIME_BEGIN, 0)
        val end = intent.getLongExtra(ARG_TIME_END, 0)
        // valueOf throws for a name that is not an enum constant, so an unknown type or format
        // fails here before any exporter exists.
        val type = MediaExport.Type.valueOf(
            intent.getStringExtra(ARG_TYPE) ?: MediaExport.Type.VIDEO.name
        )
        val format = MediaExport.FileFormat.valueOf(
            intent.getStringExtra(ARG_FORMAT) ?: MediaExport.FileFormat.mp4.name
        )
        val storageId = intent.getStringExtra(ARG_STORAGE_ID) ?: ""

        // Adds the stream hash to the hash of the current time plus begin plus end. A Long below
        // 2^31 hashes to itself, so a sum of 1000 would give streamId.hashCode() + 1000. This one
        // id keys the listener, the exporter map, the status line and the result notification.
        val exportID = streamId.hashCode() + (System.currentTimeMillis() + (begin + end)).hashCode()
        val listener: MediaExport.Listener = ExporterListener(exportID)


        // Every value emitted creates a new exporter, stores it under the same id and starts it. A
        // failure is logged and reported to the listener as a start error.
        clientProvider.getLast()
            .map { MediaExporter(contentResolver, it, listener, streamId) }
            .onEach { mediaExporter ->
                exporters[exportID] = mediaExporter
                mediaExporter.start(type, format, begin, end, storageId)
            }
            .catch {
                Timber.e(it, "error start exporter")
                listener.onFailed(MediaExport.ErrorReason.ERROR_CANT_START, it.message ?: "")
            }
            .launchIn(CoroutineScope(Dispatchers.Main + notificationsDebouncingJob))


        // Returns the base Service result, both for started exports and for cancels.
        return super.onStartCommand(intent, flags, startId)
    }
}
