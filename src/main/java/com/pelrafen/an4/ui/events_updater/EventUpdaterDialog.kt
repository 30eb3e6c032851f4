/*
 * Shows a screen that starts or stops the background event updater service and edits the settings
 * it uses. Settings come from EventUpdaterModel's LiveData state. Changes go back through the
 * model's setters. Whether the service runs comes from EventUpdaterService's own state LiveData.
 * On first composition the model is initialised, and the service is started again if the saved
 * preference says it was running. While the service runs, the method, camera, type and interval
 * controls are disabled, so settings can only change while it is stopped.
 */
package com.pelrafen.an4.ui.events_updater

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.Downloading
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.PlayCircleOutline
import androidx.compose.material.icons.rounded.StopCircle
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.DividerWithText
import com.pelrafen.an4.ui.utils.events.FilterDialogList
import com.pelrafen.an4.ui.utils.events.FilterDialogMutliselectList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.EventsUtils
import com.pelrafen.an4.utils.periodic_updater.EventUpdaterService
import com.pelrafen.an4.utils.periodic_updater.EventsReceiver
import com.pelrafen.model.ServerKind
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun EventUpdaterDialog() {

    // The factory ignores modelClass and always returns the model built by App.component, cast to
    // T. The unchecked cast only holds because this call asks for EventUpdaterModel. viewModel()
    // calls the factory only when the owner has no cached instance yet.
    val viewModel = viewModel<EventUpdaterModel>(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.eventUpdaterModel() as T
        }
    })

    // The default EventUpdaterState is rendered until the LiveData first emits. Until then the
    // lists and selections show whatever that default holds.
    val state = viewModel.state.observeAsState(EventUpdaterState()).value


    val context = LocalContext.current
    // remember keeps the interval names across recompositions. The HTTP interval picker below
    // indexes this array with state.currentIntervalIndex, so that index must stay within its
    // bounds.
    val ss = remember { context.resources.getStringArray(R.array.config_autoupdate_interval_names) }

    // A missing service state, before the first emission, counts as stopped, the same as started
    // being false.
    val isStarted = EventUpdaterService.state.observeAsState().value?.started == true

    // With the Unit key, init runs once each time this composable enters composition. The dispose
    // block is empty, so leaving the screen does nothing here.
    DisposableEffect(Unit) { viewModel.init()
        onDispose {  } }
    val starter = EventUpdaterService.rememberStarter()

    // Also keyed on Unit, so this runs once per entry into composition. It restores a running
    // service when the preference flag is set. Nothing here stops the service if the flag is
    // unset.
    LaunchedEffect(Unit) {
        if(App.component.prefs().eventsUpdatesServiceStarted) { starter.start() }
    }

    // true calls start and false calls stop. Callers pass the negation of the current isStarted,
    // so each use is a toggle.
    fun startOrStop(b: Boolean) {
        if(b) starter.start() else starter.stop()
    }

    Scaffold {pv->

        Box(Modifier.fillMaxWidth().padding(pv), contentAlignment = Alignment.TopCenter) {

            val scroll = rememberScrollState()
            Column (
                modifier = Modifier
                    .widthIn(max = Size.H3)
                    .padding(horizontal = Margin.spacing)
                    .verticalScroll(scroll)
                    .verticalScrollbar(scroll),
            verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Card (
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.medium,
                    colors = CardDefaults.elevatedCardColors()
                ){
                    // The whole row is clickable, as well as the Switch. Both call
                    // startOrStop(!isStarted). The Switch ignores the value it is handed and flips
                    // from the observed state, so the two paths behave the same.
                    Row (
                        modifier = Modifier
                            .clickable { startOrStop(!isStarted) }
                            .padding(horizontal = Margin.spacing, vertical = Margin.s),
                        horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        val icon = if (isStarted) Iconz.PlayCircleOutline else Iconz.StopCircle
                        Icon(imageVector = icon, contentDescription = null)
                        Text(
                            text = stringResource(if(isStarted) R.string.service_started else R.string.service_stopped),
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            style = MaterialTheme.typography.titleMedium
                        )
                        Switch(
                            checked = isStarted,
                            onCheckedChange = { startOrStop(!isStarted) }
                        )
                    }
                }
                // The row click and the Checkbox both write the negation of the current
                // startOnBoot. The checkbox's own argument is unused, so either path toggles.
                Row (
                    Modifier
                        .align(Alignment.Start)
                        .clickable {
                            viewModel.setStartOnBoot(!state.startOnBoot)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ){
                    Checkbox(
                        checked = state.startOnBoot,
                        onCheckedChange = {
                            viewModel.setStartOnBoot(!state.startOnBoot)
                        }
                    )
                    Column (
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(id = R.string.start_on_boot)
                        )
                        // The hint line appears only while start on boot is enabled.
                        if(state.startOnBoot) {
                            Text(
                                text = stringResource(id = R.string.start_on_boot_hint),
                                modifier = Modifier,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
                DividerWithText(textRes = R.string.settings)
                // Values are the enum names in declaration order. The picked index maps back
                // through entries[it], so the displayed list and the enum must keep the same
                // order.
                FilterDialogList(
                    image = Iconz.Downloading,
                    titleId = R.string.events_receiving_method,
                    currentValue = state.method.name,
                    values = EventsReceiver.Method.entries.map { it.name },
                    onSelect = { viewModel.setMethod(EventsReceiver.Method.entries[it]) },
                    enabled = !isStarted
                )
                // An empty selection is shown as all cameras plus the total count, for example
                // "All cameras (5)". Otherwise it reads selected over total, such as "2 / 5".
                // Selection is stored by camera id, while the list and callbacks work by position
                // in state.cameras.
                FilterDialogMutliselectList(
                    image = Iconz.Videocam,
                    title = R.string.cameras,
                    subtitle = if(state.selectedCameraIds.isEmpty()) {
                        stringResource(R.string.all_cameras) + " (${state.cameras.size})"
                    } else { "${state.selectedCameraIds.size} / ${state.cameras.size}" },
                    values = state.cameras.map { it.displayName },
                    isSelected = {
                        state.cameras[it].id in state.selectedCameraIds
                    },
                    onSelect = {m,b->
                        viewModel.setFilterByCamera(state.cameras[m].id, b)
                    },
                    isActive = !isStarted
                )
                FilterDialogMutliselectList(
                    image = Iconz.Notifications,
                    title = R.string.event_filter_type,
                    subtitle = if(state.selectedTypes.isEmpty()) {
                        stringResource(R.string.all_types) + " (${state.types.size})"
                    } else { "${state.selectedTypes.size} / ${state.types.size}" },
                    values = state.types.map {
                        // Each type is translated for a fixed server kind. The raw value stays in
                        // state.types, and selection membership is checked against that raw value.
                        EventsUtils.translateEventType(ServerKind.AxxonNext, it, context.resources)
                    },
                    isSelected = {
                        state.types[it] in state.selectedTypes
                    },
                    onSelect = {m,b->
                        viewModel.setFilterByType(state.types[m], b)
                    },
                    isActive = !isStarted
                )
                // The polling interval is only offered for the HTTP receiving method. Other
                // methods hide both the picker and the warning.
                if(state.method == EventsReceiver.Method.HTTP) {
                    FilterDialogList(
                        image = Iconz.Timelapse,
                        titleId = R.string.event_filter_time_interval,
                        currentValue = ss[state.currentIntervalIndex],
                        values = ss.toList(),
                        onSelect = { viewModel.setFilterByInterval(it) },
                        enabled = !isStarted
                    )
                    // Indices 0 and 1 of the interval list show the error-coloured warning text.
                    // Any higher index hides it.
                    if(state.currentIntervalIndex < 2) {
                        Text(
                            text = stringResource(id = R.string.events_update_interval_warning),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // The Spacer has no size. As one more child of a spacedBy column, it still adds
                // one trailing gap of Margin.spacing after the last control.
                Spacer(modifier = Modifier)
            }

        }
    }

}
