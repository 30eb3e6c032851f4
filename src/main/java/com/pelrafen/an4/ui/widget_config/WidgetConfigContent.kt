/*
 * Hosts the widget configuration UI. It gets a WidgetConfigModel through WidgetConfigModelFactory,
 * starts it once with the widget id and target screen, and observes its state. It then passes that
 * state, a local showServers flag and the activity, manager, id and result Intent to
 * WidgetConfigScreenScaffold.
 */
package com.pelrafen.an4.ui.widget_config

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.ui.utils.theme.AxxonTheme

internal class WidgetConfigContent(
    private val widgetId: Int,
    private val target: WidgetConfigState.Screen,
    private val activity: WidgetConfigActivity,
    private val appWidgetManager: AppWidgetManager,
    private val resultValue: Intent
) {

    @Composable
    operator fun invoke() {
        val model: WidgetConfigModel = viewModel(factory = WidgetConfigModelFactory())
        // Until the LiveData emits, a default WidgetConfigState() is used as the initial value.
        val state: WidgetConfigState by model.state.observeAsState(WidgetConfigState())
        // remember keeps this flag across recompositions; the scaffold receives it as showSearch
        // and may change it.
        val showServers = remember { mutableStateOf(false) }
        // Keyed on Unit, so init runs only when this content enters composition, not on every
        // recomposition.
        DisposableEffect(Unit) {
            model.init(widgetId, target)
            onDispose { }
        }
        // Each change of state.screen resets the flag, so a new screen starts with it off.
        LaunchedEffect(state.screen) {
            showServers.value = false
        }
        // Back returns to the server list from any other screen; on SERVERS the handler is
        // disabled and back falls through to the activity.
        BackHandler(enabled = state.screen != WidgetConfigState.Screen.SERVERS, onBack = model::showServers)
        // The navigation icon is only offered outside the server list
        val navIcon: (@Composable () -> Unit)? =
            if (state.screen != WidgetConfigState.Screen.SERVERS && !showServers.value) {
                {
                    IconButton(onClick = model::showServers) {
                        Icon(imageVector = Icons.Default.Menu, contentDescription = null)
                    }
                }
            } else {
                // With null the scaffold gets no navigation icon.
                null
            }
        AxxonTheme {
            // The scaffold is constructed, then invoked with () to emit its UI.
            WidgetConfigScreenScaffold(
                state = state,
                navIcon = navIcon,
                model = model,
                showSearch = showServers,
                activity = activity,
                manager = appWidgetManager,
                widgetId = widgetId,
                resultValue = resultValue,
            )()
        }
    }
}
