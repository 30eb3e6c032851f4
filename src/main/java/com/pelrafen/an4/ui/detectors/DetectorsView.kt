/*
 * Builds the events screen for one camera on one server. A view model created through the app
 * component is initialized with the server, the camera and a smart event type, and its state
 * LiveData drives the toolbar, a floating button and a bottom-sheet layout. Host lifecycle start
 * and stop events are forwarded to the model. One sheet state is shared by the back handler, the
 * button and the sheet content, so all three follow the same visibility.
 */
package com.pelrafen.an4.ui.detectors

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material.icons.rounded.Update
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.ModalBottomSheetLayout
import com.pelrafen.an4.ui.utils.events.EventsAppearanceMenu
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.utils.ui.KeepScreenOn
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.Toolbar
import kotlinx.coroutines.launch

@Composable
fun DetectorsView(
    serverId: Long,
    cameraId: String,
) {
    val context = LocalContext.current
    val smartEventType = remember { AxxonNextEventSmartType(context) }
    // The factory runs only when the view model store has no model under this key, so init is
    // called once per server/camera key and later recompositions reuse the same model.
    val model = viewModel<DetectorsModel>(
        key = "$serverId$cameraId",
        factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because the component always returns a DetectorsModel,
            // whatever modelClass is requested.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.detectorsModel().apply {
                    init(serverId, cameraId, smartEventType)
                } as T
            }
        },
    )
    // A default EventsState is shown until the LiveData emits its first value.
    val state by model.state.observeAsState(EventsState())
    val prefs = remember { App.component.prefs() }
    val scope = rememberCoroutineScope()
    // Wrapping the owner in updated state lets the effect below, keyed on Unit, read the current
    // owner when it adds and when it removes the observer.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Registering with a lifecycle that is already started brings the observer up to the current
    // state, so onLifecycleStart fires at once as well as on later starts.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    model.onLifecycleStart()
                }
                Lifecycle.Event.ON_STOP -> {
                    model.onLifecycleStop()
                }
                else -> Unit
            }
        }
        lifecycleOwner.value.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.value.lifecycle.removeObserver(observer)
        }
    }
    // With partial expansion skipped, the sheet moves directly between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val isSheetVisible = sheetState.isVisible

    // Back is intercepted only while the sheet is visible; otherwise it falls through to normal
    // navigation.
    BackHandler(isSheetVisible) {
        scope.launch {
            sheetState.hide()
        }
    }

    // The screen stays awake for as long as live appending is on.
    if (state.liveAppending) {
        KeepScreenOn()
    }

    Scaffold(
        topBar = {
            val subtitle = if (state.liveAppending) {
                "${stringResource(state.currentIntervalName)} \u00B7 ${stringResource(R.string.auto_update)}"
            } else {
                stringResource(state.currentIntervalName)
            }
            Toolbar(
                title = stringResource(R.string.events),
                subtitle = subtitle,
                actions = { ToolbarActions(model, state) },
            )
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = !sheetState.isVisible && state.isFilterAvailable,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The returned lambda is invoked with the AnimatedVisibility scope as its
                // receiver.
                DetectorsFabLambda(
                    scope = scope,
                    state = sheetState,
                )(this)
            }
        },
        content = { outerPadding ->
            ModalBottomSheetLayout(
                state = sheetState,
                content = {
                    DetectorsViewContent(
                        model = model,
                        paddingValues = outerPadding,
                        prefs = prefs,
                        eventsState = state,
                        coroutineScope = scope,
                        sheetState = sheetState,
                    )
                },
                sheetContent = { DetectorsSheetContent(state, model, scope, sheetState).invoke(this) },
            )
        },
    )
}

@Composable
internal fun ToolbarActions(model: DetectorsModel, state: EventsState) {
    // The sort menu is left out entirely when sorting is unavailable.
    if (state.isSortingAvailable) {
        OverflowMenuIcon(Iconz.Sort, R.string.sort) {
            SortOverflowIcon(state, model).invoke(this)
        }
    }
    // The appearance choice is written into the model's property, and toggling visibility goes
    // through setCropImages.
    EventsAppearanceMenu(
        appearance = state.appearance,
        enabled = state.cropImages,
        onAppearanceChanged = { model.appearance = it },
        onVisible = { model.setCropImages(it) },
    )
    // A primary tint marks auto-update as active; each click calls setLiveAppending with no
    // argument.
    MenuItem(
        labelRes = R.string.update,
        icon = Iconz.Update,
        contentColor = if (state.liveAppending) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
        onClick = { model.setLiveAppending() },
    )
}
