/*
 * Builds the Compose UI for a camera's event panel: a collapsed bar with arrow icons, and an
 * expanded view fed by a model and its detector, alert, VMDA, face and plate sub-models.
 * CameraEventsView turns each sub-model's LiveData into Compose state and wraps the click callback
 * into an action handler. It also ties the model's start and stop calls to the host lifecycle, and
 * renders content only while expanded is true. A shared minimum-height modifier and a centred
 * search button complete the file.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventItemState
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.search.PlateSearchState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import unnamed.PrefsProvider

@Composable
internal fun CameraEventsCollapsed() {
    Surface(
        shape = RoundedCornerShape(
            topStart = Margin.corner,
            topEnd = Margin.corner
        ),
        shadowElevation = Margin.m
    ) {
        // The Row clips to the same top-only rounded shape as the Surface, so its background
        // colour stays inside the rounded outline instead of filling square corners;
        // preferredControlHeight sets only a minimum height, so the bar can grow taller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = Margin.corner, topEnd = Margin.corner))
                .background(MaterialTheme.colorScheme.background)
                .preferredControlHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The same arrow icon sits at both ends; SpaceBetween pushes the two icons to the
            // edges, and the weighted column between them takes all the remaining width.
            CameraEventsCollapsedIcon()
            Column(
                modifier = Modifier
                    .weight(1f)
                    .rotate(180f)
            ) {
            }
            CameraEventsCollapsedIcon()
        }
    }
}

/**
 * Declared on RowScope so align can be used, which means it can only be called inside a Row; the
 * null contentDescription makes the icon decorative for accessibility services.
 */
@Composable
private fun RowScope.CameraEventsCollapsedIcon() {
    Icon(
        imageVector = Iconz.KeyboardArrowUp,
        contentDescription = null,
        modifier = Modifier
            .size(Size.t)
            .align(Alignment.CenterVertically)
    )
}

@Composable
fun CameraEventsView(
    modifier: Modifier = Modifier,
    model: CameraEventsModel,
    expanded: Boolean,
    onEventClick: (EventItemState) -> Unit,
    showFilterRequest: (Boolean) -> Unit
) {
    // Each observeAsState gets a fresh default instance, so every state read below is non-null
    // before its LiveData has emitted anything.
    val screenState by model.screenState.observeAsState(CameraEventsState())
    // Data
    val cameraEventsState by model.state.observeAsState(EventsState())
    // Detectors
    val detectorsModel = model.detectorsModel
    val detectorsState by detectorsModel.state.observeAsState(EventsState())
    // Alerts
    val alertsModel = model.alertsModel
    val alertsState by alertsModel.state.observeAsState(EventsState())
    // VMDA
    val vmdaModel = model.vmdaModel
    val vmdaViewState by vmdaModel.state.observeAsState(EventsState())
    // Face
    val faceModel = model.faceModel
    val faceViewState by faceModel.state.observeAsState(EventsState())
    // Plate
    val plateModel = model.plateModel
    val plateViewState by plateModel.state.observeAsState(EventsState())
    // Search
    val faceSearchState by faceModel.imageSearchState.observeAsState(ImageSearchState())
    val plateSearchState by plateModel.searchState.observeAsState(PlateSearchState())
    // Prefs
    val prefs = remember { PrefsProvider.providePrefs(App) }
    // rememberUpdatedState keeps the latest lifecycle owner readable inside the effect without
    // making the owner an effect key.
    val currentLifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // Click and archive actions open the event; other actions are left unhandled
    val onAction: (Action, BaseEvent) -> Boolean = remember(onEventClick) {
        { action, _ ->
            when (action) {
                is Action.Click -> {
                    // The item state carried by the click action is handed to the caller, and
                    // returning true marks the action as handled.
                    onEventClick.invoke(action.state)
                    true
                }
                is Action.Archive -> {
                    // The archive action's state may be null. In that case onEventClick is not
                    // called, yet the action is still reported as handled.
                    action.state?.let { onEventClick.invoke(it) }
                    true
                }
                else -> false
            }
        }
    }
    // Forward lifecycle start/stop to the model
    DisposableEffect(key1 = screenState.searchType.base) {
        // The effect is keyed on screenState.searchType.base, so each change of that value
        // disposes this observer and registers a new one. A newly added observer receives catch-up
        // events up to the current lifecycle state, so onLifecycleStart runs again on a started
        // screen even though removal sent no ON_STOP.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> model.onLifecycleStop()
                else -> {}
            }
        }
        currentLifecycleOwner.value.lifecycle.addObserver(observer)
        onDispose {
            currentLifecycleOwner.value.lifecycle.removeObserver(observer)
        }
    }

    // When expanded becomes false the content animates out to nothing, because the false branch
    // draws no content and CameraEventsCollapsed is not used here.
    AnimatedContent(targetState = expanded, modifier = Modifier.then(modifier)) { expand ->
        when (expand) {
            // The wrapped onAction is passed on, not the raw onEventClick, so only click and
            // archive actions reach the caller. The panel shows the events found; the filter is
            // asked for through showFilterRequest.
            true -> CameraEventsViewContent(
                prefs = prefs,
                baseState = cameraEventsState,
                screenState = screenState,
                detectorsState = detectorsState,
                showFilterRequest = showFilterRequest,
                detectorsModel = detectorsModel,
                onAction = onAction,
                faceModel = faceModel,
                faceState = faceViewState,
                model = model,
                plateModel = plateModel,
                plateState = plateViewState,
                alertsModel = alertsModel,
                alertsState = alertsState,
                vmdaModel = vmdaModel,
                vmdaState = vmdaViewState,
                imageSearchState = faceSearchState,
                plateSearchState = plateSearchState
            )(this, false)
            else -> {}
        }
    }
}

/**
 * Gives a row of controls the height of one control.
 */
internal fun Modifier.preferredControlHeight(): Modifier = this.heightIn(min = Size.ms)

@Composable
fun ColumnScope.SearchButton(onClick: () -> Unit) {
    // Declared on ColumnScope so the button can centre itself horizontally in its column; its
    // label comes from a string resource, so it follows the device locale.
    Button(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        onClick = onClick,
        shape = MaterialTheme.shapes.medium,
        content = {
            Text(text = stringResource(R.string.search_button_show_on_live))
        }
    )
}
