/*
 * Refreshes camera home-screen widgets and keeps them refreshing. Each update broadcast redraws
 * every given widget id from its stored database record, then arms a one-shot alarm that sends the
 * same broadcast again after the configured interval, so refreshes chain. For each widget, update
 * pushes a first layout at once: the title, an "updating" subtitle, a tap action and any cached
 * frame. It then starts a background flow that loads live frames and pushes that same RemoteViews
 * instance again, either with a new frame or with a broken-image indicator once retries run out.
 */
package com.pelrafen.an4.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

import androidx.compose.runtime.internal.StabilityInferred

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.utils.mjpeg.decode
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.utils.BitmapUtils

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.runBlocking

import timber.log.Timber

@StabilityInferred(parameters = 1)
class WidgetCamera : WidgetBase() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { widgetId ->
            update(context, appWidgetManager, widgetId)
        }
        // The alarm is one-shot, so every onUpdate must re-arm it or the chain stops.
        scheduleNextUpdate(context, appWidgetManager)
    }

    private fun scheduleNextUpdate(context: Context, appWidgetManager: AppWidgetManager) {
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or PendingIntent.FLAG_IMMUTABLE
        val intent = Intent(context, WidgetCamera::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // All ids of this provider are sent, so the next broadcast refreshes every instance and
        // not only those passed in.
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetCamera::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        // A fixed request code and the same intent yield the same PendingIntent each time, so the
        // cancel below drops a previously armed alarm and no duplicate chains build up.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

        val intervalValuesMillis = context.resources.getIntArray(R.array.widget_update_interval_values)
        val intervalIndex = prefs.widgetUpdateIntervalIndex
        // An out-of-range stored index falls back to 30 seconds. For example, with four interval
        // values an index of 4 or -1 gives 30_000 ms.
        val interval = if (intervalIndex in 0 until intervalValuesMillis.size) {
            intervalValuesMillis[intervalIndex].toLong()
        } else {
            30_000L
        }
        // ELAPSED_REALTIME is a non-wakeup alarm, so a sleeping device gets it only once it is
        // next awake.
        val time = SystemClock.elapsedRealtime() + interval

        Timber.i("schedule next widgets update to $time")
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent)
        manager.set(AlarmManager.ELAPSED_REALTIME, time, pendingIntent)
    }

    companion object {
        fun update(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
            // Blocks the calling thread until the database read on IO finishes.
            val widgetCamera = runBlocking(Dispatchers.IO) {
                App.component.db().widgets().get(widgetId)
            }.also {
                Timber.i("update widget: $it")
            }
            // A missing record or a serverId of -1 leaves the widget untouched.
            if (widgetCamera != null && widgetCamera.serverId != -1L) {
                val views = RemoteViews(context.packageName, R.layout.widget_camera).apply {
                    setTextViewText(R.id.tvTitle, widgetCamera.entityName)
                    setTextViewText(R.id.tvSubtitle, "${context.getString(R.string.updating)} · ${widgetCamera.serverName}")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.apply {
                        putExtra("serverId", widgetCamera.serverId)
                        putExtra("cameraId", widgetCamera.entityId)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    var flags = PendingIntent.FLAG_UPDATE_CURRENT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or PendingIntent.FLAG_IMMUTABLE
                    // Using widgetId as the request code keeps one PendingIntent per widget, so
                    // FLAG_UPDATE_CURRENT does not overwrite another widget's extras.
                    setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context, widgetId, intent, flags))
                }

                val bitmapCache = App.component.bitmapCache()
                val key = bitmapCache.makeKey(widgetCamera.serverId, widgetCamera.entityId)
                // A cached bitmap is shown only if it is wider than one pixel.
                bitmapCache[key]?.takeIf { it.width > 1 }?.let { bitmap ->
                    views.setImageViewBitmap(R.id.ivImage, BitmapUtils.resized(bitmap, 720))
                }

                App.component.clientProvider().get(widgetCamera.serverId)
                    .flatMapConcat {
                        it.media(widgetCamera.entityId).frameLive(720)
                    }.map {
                        // Frames that are null or fail to give a bitmap are dropped by
                        // filterNotNull.
                        it?.decode()?.bitmap
                    }.filterNotNull()
                    .retryWhen { cause, attempt ->
                        Timber.e("load snapshot error, attempt $attempt")
                        delay(1.seconds)
                        // Attempt counts from 0, so after five retries spaced one second apart the
                        // sixth error passes on to catch.
                        attempt < 5
                    }.catch {
                        Timber.e(it, "load snapshot error")
                        views.apply {
                            setViewVisibility(R.id.ivIndicator, View.VISIBLE)
                            setImageViewResource(R.id.ivIndicator, R.drawable.ic_broken_image_black_24dp)
                        }
                        appWidgetManager.updateAppWidget(widgetId, views)
                    }.onEach {
                        Timber.i("load snapshot successful")
                        // Caching the frame lets the next update show it at once.
                        bitmapCache.put(key, it)
                        views.apply {
                            setViewVisibility(R.id.ivIndicator, View.GONE)
                            setImageViewBitmap(R.id.ivImage, it)
                            setTextViewText(R.id.tvSubtitle, "${AxxonNextDateTime().toLocalTimeString()} · ${widgetCamera.serverName}")
                        }
                        appWidgetManager.updateAppWidget(widgetId, views)
                    }.launchIn(CoroutineScope(Dispatchers.IO))

                // This push comes before any frame arrives.
                appWidgetManager.updateAppWidget(widgetId, views)
            }
        }

    }
}
