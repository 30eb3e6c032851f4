/*
 * Builds the configuration toolbar. The title follows the current step in state.screen and the
 * subtitle stays fixed. The action area is handed to WidgetConfigToolbarContent, which shows
 * either a search field or a search button.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Toolbar

class WidgetConfigToolbarBody(
    private val state: WidgetConfigState,
    private val navIcon: (@Composable () -> Unit)?,
    private val model: WidgetConfigModel,
    private val showSearch: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // As an expression this when must cover every Screen value, so adding a value to Screen
        // also requires a title branch here.
        val title = when (state.screen) {
            WidgetConfigState.Screen.SERVERS -> stringResource(id = R.string.choose_server)
            WidgetConfigState.Screen.CAMERAS -> stringResource(id = R.string.choose_camera)
            WidgetConfigState.Screen.MACROSES -> stringResource(id = R.string.choose_macro)
        }
        Toolbar(
            title = title,
            subtitle = stringResource(id = R.string.widget_setup),
            actions = { with(WidgetConfigToolbarContent(state, model, showSearch)) { invoke() } },
            navigationIcon = navIcon,
        )
    }
}
