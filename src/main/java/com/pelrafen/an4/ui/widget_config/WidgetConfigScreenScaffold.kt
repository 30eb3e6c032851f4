/*
 * Assembles the widget configuration screen on a Material3 Scaffold. WidgetConfigToolbarBody
 * builds the top bar from the state, model and search flag. WidgetConfigScaffoldContent builds the
 * body from the activity, widget manager, widget id and result intent, and it receives the
 * Scaffold's inner padding so the body is not drawn under the bar.
 */
package com.pelrafen.an4.ui.widget_config

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class WidgetConfigScreenScaffold(
    private val state: WidgetConfigState,
    private val navIcon: (@Composable () -> Unit)?,
    private val model: WidgetConfigModel,
    private val showSearch: MutableState<Boolean>,
    private val activity: WidgetConfigActivity,
    private val manager: AppWidgetManager,
    private val widgetId: Int,
    private val resultValue: Intent
) {

    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = {
                WidgetConfigToolbarBody(state, navIcon, model, showSearch).invoke()
            }
        ) { padding ->
            WidgetConfigScaffoldContent(
                state,
                activity,
                model,
                manager,
                widgetId,
                resultValue
            )(padding)
        }
    }
}
