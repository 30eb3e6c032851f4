/*
 * Base for home-screen widget providers: it logs lifecycle broadcasts and runs a macro on a remote
 * server when a macro broadcast arrives. onReceive checks the widget id, server id and macro id
 * extras. executeMacro then cancels the previous run and starts a flow in GlobalScope. The client
 * lookup and action call run on Dispatchers.IO, and the result toast runs on Dispatchers.Main. The
 * exec field holds the one run this instance tracks.
 */
package com.pelrafen.an4.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.utils.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

abstract class WidgetBase : AppWidgetProvider() {

    /**
     * Resolved from the app component on first access, not when the provider is constructed.
     */
    val prefs: Prefs by lazy { App.component.prefs() }
    /**
     * Starts as an empty Job, so the first cancel in executeMacro has something to act on.
     */
    private var exec : Job = Job()

    private fun executeMacro(context: Context, serverId: Long, macroId: String) {
        // Cancelling first means a second request abandons a run that is still in flight instead
        // of running both.
        exec.cancel()
        exec = App.component.clientProvider().get(serverId)
            .onEach { client ->
                client.actions().executeAction(macroId)
            }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                Toast.makeText(context, context.getString(R.string.macro_execution_failed), Toast.LENGTH_SHORT).show()
            }
            .onEach {
                // Runs once for each client the flow emits, after executeAction has returned; on
                // failure, catch completes the flow without emitting, so only the failure toast
                // shows.
                Toast.makeText(context, context.getString(R.string.macro_execution_success), Toast.LENGTH_SHORT).show()
            }
            .flowOn(Dispatchers.Main)
            .launchIn(GlobalScope)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Timber.i("widgets delete: ${appWidgetIds.size}")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Timber.i("first widget created")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive first routes the standard widget broadcasts to onUpdate, onDeleted and
        // onEnabled.
        super.onReceive(context, intent)
        if (intent.action != null && intent.extras != null) {
            when (intent.action) {
                "actionExecureMacro" -> {
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                    // A missing server id reads as -1 and a missing macro id becomes empty; either
                    // one, or a missing widget id, stops the run below.
                    val serverId = intent.getLongExtra("serverId", -1L)
                    val macroId: String = intent.getStringExtra("macroId") ?: ""
                    if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || serverId == -1L || macroId.isBlank()) {
                        Timber.e("received but cancelled 2: $appWidgetId, $serverId")
                    } else {
                        executeMacro(context, serverId, macroId)
                    }
                }
                "actionOpenCamera" -> {}
            }
        } else {
            // Broadcasts that lack an action or extras are only logged.
            Timber.e("received but cancelled 1: ${intent.action}, ${intent.extras}")
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Timber.i("widgets update: ${appWidgetIds.size}")
    }
}
