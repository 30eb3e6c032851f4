/*
 * Builds the alerts screen for the current server: a scalable list of alerts, a detail dialog for
 * the opened alert, and a bottom sheet of filters. A view model keyed by server id exposes two
 * LiveData states, which are observed as Compose state and drive every part of the screen. User
 * actions (appearance menu, filter edits, Apply, item clicks) call setters or methods on the
 * model, which then emit new state and recompose the screen. A disposable effect ties the model to
 * the host lifecycle, and a separate collapsible header row shows a chevron that turns when
 * toggled.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.event.EventDetailDialog
import com.pelrafen.an4.ui.utils.ModalBottomSheetLayout
import com.pelrafen.an4.ui.utils.events.EventsAppearanceMenu
import com.pelrafen.an4.ui.utils.events.EventsFilterView
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun AlertsView() {

    // Remembered so the component is queried once while the view stays in composition, not on
    // every recomposition.
    val prefs = remember { App.component.prefs() }

    // Used as the view model key, so each server id gets its own model instance in the same store,
    // and returning to an id reuses its model.
    val serverId = prefs.serverId.toString()

    val vm: AlertsModel = viewModel(
        key = serverId,
        factory = object : ViewModelProvider.Factory {
            // The factory ignores the requested class and returns the component's alerts model,
            // which the cast hands back as the requested AlertsModel type.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = App.component.alertsModel() as T
        }
    )

    // The defaults are shown until the LiveData first emits; reading the value here makes the
    // whole view recompose on each emission.
    val eventsState = vm.state.observeAsState(EventsState()).value
    val alertsState = vm.stateAlerts.observeAsState(AlertsState()).value

    // rememberUpdatedState lets the effect read the current owner without adding it as a key that
    // would restart the effect.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // Keying on the model runs this setup each time the view enters composition or the model
    // changes, not on every recomposition.
    DisposableEffect(vm) {

        // Forwards only start and stop events to the model; every other event is ignored.
        val observer = LifecycleEventObserver { _, event ->

            when (event) {

                Lifecycle.Event.ON_START -> {
                    vm.onLifecycleStart()
                }

                Lifecycle.Event.ON_STOP -> {
                    vm.onLifecycleStop()
                }

                else -> {}
            }
        }

        // A newly added observer is brought up to the lifecycle's current state, so on a started
        // screen ON_START fires here, calling onLifecycleStart before init and refresh.
        lifecycleOwner.lifecycle.addObserver(observer)

        vm.init()
        vm.refresh()

        onDispose {

            // Stopping here means leaving composition halts the model's work even while the host
            // lifecycle is still started.
            vm.onLifecycleStop()

            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // alerts sharing the state group of the opened alert
    val filtered = vm.alerts.filter {
        // Evaluated for each item but the same for all of them; with no detail event, or one that
        // is not an Alert, the else branch drops every item.
        val selectedState = (alertsState.detailEvent as? Alert)?.state()?.state

        // States fall into two groups: an opened alert in reaction keeps reaction and processing
        // alerts, and an opened closed alert keeps closed and none alerts.
        when (selectedState) {
            State.reaction,
            State.processing -> it.state().state == State.reaction || it.state().state == State.processing
            State.none,
            State.closed -> it.state().state == State.closed || it.state().state == State.none
            else -> false
        }
    }.sortedBy { -it.time() }
        .sortedBy { -it.state().priority.ordinal }
        .sortedBy { -it.state().state.ordinal }

    // Since sortedBy is stable, the last sort is the primary key: the dialog's list runs by state
    // ordinal descending, then priority descending, then newest time first.
    EventDetailDialog(alertsState.detailEvent, filtered) {
        vm.hideDetailEvent()
    }

    val scope = rememberCoroutineScope()

    // Skipping the partial state makes the sheet move only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    Scaffold(
        topBar = {
            Toolbar(
                stringResource(id = R.string.alerts),
                stringResource(id = eventsState.currentIntervalName),
                {
                    // The menu's enabled flag mirrors cropImages, and its visibility toggle writes
                    // crop mode back to the model.
                    EventsAppearanceMenu(
                        appearance = eventsState.appearance,
                        enabled = eventsState.cropImages,
                        onAppearanceChanged = { vm.appearance = it },
                        onVisible = { vm.setCropImages(it) }
                    )
                }
            )
        },
        floatingActionButton = {
            if (!sheetState.isVisible) {
                // The button shows only while the sheet is hidden and the state reports filters as
                // available.
                if (eventsState.isFilterAvailable) {
                    FloatingActionButton(
                        onClick = {
                            scope.launch {
                                sheetState.show()
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_filter_fill),
                            contentDescription = null
                        )
                    }
                }
            }
        },
    ) { paddingValue ->
        ModalBottomSheetLayout(
            state = sheetState,
            {
                // The starting width comes from prefs, and resized widths are saved only in TILE
                // appearance, so FEED resizing leaves the stored tile size unchanged.
                ScalableItemsBox(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValue),
                    initialItemWidth = { prefs.eventsTileSizeDp },
                    onItemWidthChange = {
                        if (eventsState.appearance == Appearance.TILE)
                            prefs.eventsTileSizeDp = it
                    },
                    itemWidth = Size.lx
                ) { idx ->

                    val appearance = if (idx == 1 && eventsState.appearance == Appearance.TILE) Appearance.FEED else eventsState.appearance

                    // With one column, TILE is drawn as FEED; the list gets every alert, not the
                    // state-filtered subset.
                    AlertsList(items = vm.alerts,
                        appearance = appearance,
                        columns = idx,
                        loading = eventsState.loading,
                        cropImage = eventsState.cropImages,
                        onAction = { action, event ->
                            if (action is Action.Click) {
                                // The dialog opens only outside FEED; a click still yields true
                                // even in FEED, and any other action yields false.
                                if (appearance != Appearance.FEED) {
                                    Timber.i("show alert dialog")
                                    event?.let { vm.showDetailEvent(it) }
                                }
                                true
                            } else {
                                false
                            }
                        })

                }
            }
        ) {
            // The sheet content is a heading, the filter controls, and an Apply button.
            Text(
                text = stringResource(id = R.string.filters),
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.size(Margin.s))
            // Filter edits only set model properties; the list is not reloaded until Apply calls
            // refresh.
            EventsFilterView(
                modifier = Modifier
                    .widthIn(max = Size.h3)
                    .align(Alignment.CenterHorizontally),
                state = eventsState,
                onIntervalChange = { vm.filterInterval = it },
                onCameraChange = { vm.cameraId = it },
            )
            // Apply appears only while the state reports unapplied filter changes.
            AnimatedVisibility(
                visible = eventsState.hasChanges,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // Refreshes with the new filters first, then hides the sheet in a coroutine, since
                // hiding suspends while the sheet animates.
                Button(
                    onClick = {
                        vm.refresh()
                        scope.launch { sheetState.hide() }
                    },
                    shape = MaterialTheme.shapes.medium
                ) {
                    Text(text = stringResource(id = R.string.action_apply))
                }
            }
        }
    }
}

/**
 * A full-width title row with a toggle at its end. The caller's modifier is chained after the
 * built-in background and padding, so it adds to them rather than replacing them.
 */
@Composable
fun StickyHeaderViewCollapsible(
    modifier: Modifier = Modifier,
    name: String,
    checked: Boolean,
    onCheckedChange:(Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = MaterialTheme.shapes.medium
            )
            .padding(horizontal = Margin.m)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        // The checked state is owned by the caller; this row only reports toggles through
        // onCheckedChange.
        IconToggleButton(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(Size.s)
        ) {
            // Crossfades between two copies of the chevron, drawn pointing right when unchecked
            // and rotated 90 degrees when checked.
            AnimatedContent(
                targetState = checked,
                transitionSpec = { fadeIn() togetherWith fadeOut() }
            ) { expanded ->
                Icon(
                    modifier = Modifier.rotate(if (expanded) 90f else 0f),
                    painter = painterResource(id = R.drawable.ic_chevron_rigth),
                    tint = MaterialTheme.colorScheme.primary,
                    contentDescription = null
                )
            }
        }
    }
}
