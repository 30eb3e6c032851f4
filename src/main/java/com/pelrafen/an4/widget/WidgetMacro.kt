/*
 * Draws a home-screen widget that runs a saved macro when tapped. Both the options-changed and
 * update callbacks pick a wide or narrow mode and pass it to update. That method loads the
 * widget's stored macro record. Only when a record exists with a serverId other than -1 does it
 * build the view and a broadcast PendingIntent back to this class carrying the widget, server and
 * macro ids. Wide mode only decides whether the text labels are shown.
 */
package com.pelrafen.an4.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.utils.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import timber.log.Timber

open class WidgetMacro : WidgetBase() {

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // A missing bundle gives 0 for both sizes, so 0 > 0 is false and the widget falls to
        // narrow mode. With sizes, 400 wide by 100 high gives 400 > 300, which is wide.
        val width = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) ?:0
        val height = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?:0

        update(context, appWidgetManager, appWidgetId, width > height * 3)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for(widgetId in appWidgetIds){
            // A regular update follows the widget's current size; with no size known it draws wide mode.
            val options = appWidgetManager.getAppWidgetOptions(widgetId)
            val wideMode = if (options != null && options.containsKey(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)) {
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) > options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) * 3
            } else true
            update(context, appWidgetManager, widgetId, wideMode)
        }
    }

    companion object {
        fun update(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, wideMode: Boolean) {
            // Blocks the calling thread until the database read on the IO dispatcher returns.
            val macroEntity = runBlocking(Dispatchers.IO) {
                App.component.db().widgets().get(widgetId)
            }
            Timber.i("update widget: $macroEntity")
            // With no record, or with a serverId of -1, nothing is sent to the widget, so it keeps
            // whatever it last showed.
            if(macroEntity != null
                && macroEntity.serverId != -1L) {
                val intent = Intent(context, WidgetMacro::class.java).apply {
                    action = "actionExecureMacro"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    putExtra("serverId", macroEntity.serverId)
                    putExtra("macroId", macroEntity.entityId)
                }
                // Using the widget id as the request code keeps one distinct PendingIntent per
                // widget, and FLAG_UPDATE_CURRENT replaces its extras with the current macro on
                // each redraw.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, widgetId, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
                val views = RemoteViews(context.packageName, R.layout.widget_macro)
                views.setTextViewText(R.id.tvTitle, macroEntity.entityName)
                views.setTextViewText(R.id.tvSubtitle, macroEntity.serverName)
                views.setOnClickPendingIntent(R.id.root, pendingIntent)
                views.setViewVisibility(R.id.layLabels, if(wideMode) View.VISIBLE else View.GONE)
                views.setImageViewBitmap(
                    R.id.ivIcon,
                    BitmapUtils.colorImage(
                        context,
                        R.drawable.ic_round_flash_on_24px,
                        macroEntity.color
                    )
                )
                appWidgetManager.updateAppWidget(widgetId, views)
            }
        }
    }
}
