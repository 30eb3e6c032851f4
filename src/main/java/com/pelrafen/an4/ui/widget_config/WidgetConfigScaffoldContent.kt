/*
 * Renders the body of the widget configuration screen from a WidgetConfigState, choosing by
 * state.screen among a server list, a camera-and-stream picker and a macro-and-color picker, with
 * a loading indicator over whichever one is shown. Taps reach companion helpers that turn list
 * positions into ids or objects and pass them to WidgetConfigModel. Confirming on the camera or
 * macro screen applies the choice in the model, updates the widget for appWidgetId, returns
 * RESULT_OK with the given intent and finishes the activity. Cancelling only finishes it.
 */
package com.pelrafen.an4.ui.widget_config

import android.app.Activity.RESULT_OK
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.widget_config.WidgetConfigState.Screen
import com.pelrafen.an4.widget.WidgetCamera
import com.pelrafen.an4.widget.WidgetMacro
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin

/**
 * Implements the composable function type taking PaddingValues, so an instance can be passed
 * wherever such a content lambda is expected; everything it needs is captured at construction.
 */
internal class WidgetConfigScaffoldContent(
    private val state: WidgetConfigState,
    private val activity: WidgetConfigActivity,
    private val model: WidgetConfigModel,
    private val manager: AppWidgetManager,
    private val appWidgetId: Int,
    private val intent: Intent,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The Box applies the scaffold's inner padding once for every screen, and lets the loading
        // view be aligned over the screen content.
        Box(
            modifier = Modifier.padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            when (state.screen) {
                Screen.SERVERS -> {
                    // The names are mapped from state.servers in list order, so a tapped position
                    // indexes straight back into state.servers to find the server id.
                    activity.ItemsList(
                        modifier = Modifier
                            .padding(vertical = 0.dp, horizontal = Margin.spacing),
                        emptyTextId = R.string.no_servers,
                        state.servers.map { it.name },
                        onItemClick = { index -> onServerChosen(model, state, index) },
                    )
                }

                Screen.CAMERAS -> {
                    Column(
                        modifier = Modifier
                            .padding(vertical = 0.dp, horizontal = Margin.spacing),
                        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // weight(1f) gives the list the height left over in the Column, so the
                        // dialog buttons stay visible below it. The secondary items are the
                        // streams of the current camera, or none when no camera is chosen.
                        activity.ItemsList(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 0.dp, horizontal = Margin.spacing),
                            emptyTextId = R.string.no_cameras,
                            state.cameras.map { it.name },
                            { index -> isCurrentCamera(state, index) },
                            { index -> selectCamera(model, state, index) },
                            state.currentCamera?.streams?.map { it.stat.display() } ?: emptyList(),
                            isSecondarySelected = { index -> isCurrentStream(state, index) },
                            onSecondaryClick = { index -> selectStream(state, model, index) },
                        )
                        DialogButtons(
                            onConfirm = { applyCameraSelection(model, activity, manager, appWidgetId, intent) },
                            onCancel = { dismissCameraDialog(activity) },
                        )
                    }
                }

                Screen.MACROSES -> {
                    Column(
                        modifier = Modifier
                            .padding(vertical = 0.dp, horizontal = Margin.spacing),
                        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Same layout as the camera screen: the weighted list takes the spare
                        // height, and the color chooser, permission view and buttons come after
                        // it.
                        activity.ItemsList(
                            modifier = Modifier
                                .weight(1f),
                            emptyTextId = R.string.no_actions_available,
                            state.macroses.map { it.name },
                            { index -> isCurrentMacro(state, index) },
                            { index -> selectMacro(model, state, index) },
                        )
                        Spacer(modifier = Modifier.size(Margin.m))
                        Text(
                            stringResource(R.string.choose_color),
                            style = MaterialTheme.typography.titleLarge
                        )
                        activity.ColorChooser(state.currentColor, { color -> onColorChosen(model, color) })
                        activity.PermissionView()

                        DialogButtons(
                            onConfirm = { applyMacroSelection(model, activity, manager, appWidgetId, intent) },
                            onCancel = { dismissMacroDialog(activity) },
                        )
                    }
                }
            }
            // Drawn after the screen content in the same Box, so the loading view sits on top of
            // it.
            if (state.isLoading) {
                LoadingView(modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    companion object {

        fun selectStream(state: WidgetConfigState, model: WidgetConfigModel, index: Int) {
            // The position indexes the current camera's stream list with get, so it must be in
            // range. With no current camera the model receives an empty string as the stream id.
            model.onStreamChosen(state.currentCamera?.streams?.get(index)?.id ?: "")
        }

        fun isCurrentStream(state: WidgetConfigState, index: Int): Boolean {
            // A stream counts as selected when its id equals state.currentStreamId.
            return state.currentStreamId == state.currentCamera?.streams?.get(index)?.id
        }

        fun dismissCameraDialog(activity: WidgetConfigActivity) {
            // No result is set before finishing.
            activity.finish()
        }

        fun applyCameraSelection(
            model: WidgetConfigModel,
            activity: WidgetConfigActivity,
            manager: AppWidgetManager,
            appWidgetId: Int,
            resultValue: Intent,
        ) {
            // The model applies the choice before the widget update. setResult must come before
            // finish so the host receives RESULT_OK with the intent.
            model.applyCamera()
            WidgetCamera.update(activity, manager, appWidgetId)
            activity.setResult(RESULT_OK, resultValue)
            activity.finish()
        }

        /**
         * getOrNull turns an out-of-range position into a null id, which is then compared with the
         * current camera's id.
         */
        fun isCurrentCamera(state: WidgetConfigState, index: Int): Boolean =
            state.cameras.getOrNull(index)?.id == state.currentCamera?.id

        fun selectCamera(model: WidgetConfigModel, state: WidgetConfigState, index: Int) {
            // Plain indexing: the position must be valid for state.cameras or this throws.
            model.onCameraChosen(state.cameras[index])
        }

        fun onServerChosen(model: WidgetConfigModel, state: WidgetConfigState, index: Int) {
            // Plain indexing, as for cameras; only the server's id reaches the model.
            model.onServerChosen(state.servers[index].id)
        }

        fun isCurrentMacro(state: WidgetConfigState, index: Int): Boolean =
                state.macroses.getOrNull(index)?.id() == state.currentMacro?.id()

        fun selectMacro(
            model: WidgetConfigModel,
            state: WidgetConfigState,
            index: Int,
        ) {
            // Passes the whole macro object, not only its id, to the model.
            model.onMacroChosen(state.macroses[index])
        }

        fun onColorChosen(
            model: WidgetConfigModel,
            color: Int,
        ) {
            // The color arrives from ColorChooser as an Int and is forwarded unchanged.
            model.onColorChosen(color)
        }

        fun dismissMacroDialog(activity: WidgetConfigActivity) {
            // As for the camera dialog, no result is set before finishing.
            activity.finish()
        }

        fun applyMacroSelection(
            model: WidgetConfigModel,
            activity: WidgetConfigActivity,
            manager: AppWidgetManager,
            appWidgetId: Int,
            resultValue: Intent,
        ) {
            // Same order as the camera path: apply in the model, update the widget, set RESULT_OK,
            // then finish.
            model.applyMacro()
            WidgetMacro.update(activity, manager, appWidgetId, true)
            activity.setResult(RESULT_OK, resultValue)
            activity.finish()
        }
    }
}
