/*
 * Draws the screen that shows a server's plans: chips to pick a plan and a layer, the chosen floor
 * image with its objects, and a modal sheet for actions and live camera video. PlanView gets a
 * PlanModel, observes its state, and passes that state down to PlanContent and the sheet content,
 * together with the shared sheet state and coroutine scope. User actions go back up as calls on
 * the model, which updates its state and so recomposes the screen. The model is started on each
 * lifecycle ON_START and stopped on ON_STOP. The sheet opens and closes by following flags in the
 * state rather than in direct response to taps.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.launch
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.EmptyView
import kotlinx.coroutines.CoroutineScope

/**
 * A full-size box with a centered, translucent panel no wider than Size.H3. It is shown in place
 * of the floor when the state reports that the floor image is missing.
 */
@Composable
fun NoFloorImageView() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Surface(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(Margin.spacing)
                .widthIn(max = Size.H3),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.background.copy(alpha = 0.9f)
        ) {

        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanView(
    serverId: Long,
    targetId: String
) {
    // The factory runs only when no PlanModel is stored yet for this owner, so recomposition
    // reuses the same model instead of building a new one from App.component.
    val model: PlanModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return App.component.planModel() as T
            }
        }
    )
    // Until the LiveData emits, the screen draws from a default PlanState.
    val state = model.state.observeAsState(PlanState()).value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Hiding by swipe or back goes through here. It tells the model only when no live camera is
    // open, so showActions turns false and the next true shows the sheet again. It always returns
    // true, so a hide is never blocked. It reads the live camera through a remembered state: the
    // sheet state is remembered per lambda, and a lambda holding each new state would replace it.
    val liveCameraId by rememberUpdatedState(state.liveCameraId)
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            if (it == SheetValue.Hidden && liveCameraId.isEmpty()) {
                model.onActionsHide()
            }
            true
        }
    )

    // Held as updated state so the observer is added to whichever owner is current when the effect
    // runs.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // Keyed on Unit, so the observer is registered once each time the screen enters composition.
    // Every later ON_START calls init with targetId again, and every ON_STOP calls stop.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    model.init(targetId)
                }

                Lifecycle.Event.ON_STOP -> {
                    model.stop()
                }

                else -> {}
            }
        }
        lifecycleOwner.value.lifecycle.addObserver(observer)
        // Leaving the screen removes the observer and stops the automatic refresh.
        LifecycleDisposable(observer, model, lifecycleOwner)
    }

    // This also runs on the first composition, where a false flag hides a sheet that is already
    // hidden. The sheet follows this flag in both directions, and the hide confirmation above
    // clears the flag when the user dismisses the sheet.
    LaunchedEffect(state.showActions) {
        if (state.showActions) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val actionExecution = state.actionExecution
    // The messages run in the remembered scope, not in this effect's own coroutine. Clearing the
    // result on error changes the key, which cancels and restarts this effect, so a message
    // started directly here would be cut off. A success result is handed with the model to
    // showActionSuccess and is not cleared here.
    LaunchedEffect(actionExecution) {
        when (actionExecution) {
            is Loading.Success -> scope.launch {
                showActionSuccess(context, state, model)
            }

            is Loading.Error -> {
                scope.launch {
                    showActionError(context, state)
                }
                // Cleared right after the message is launched, so the effect restarting with a new
                // key does not show the same error again.
                model.clearActionExecutionResult()
            }

            else -> {}
        }
    }

    Scaffold(
        topBar = {}
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The sheet and the screen beneath it get the same sheetState and scope, so either
            // side can open or close the one sheet.
            ModalBottomSheetLayout(
                state = sheetState,
                sheetContent = {
                    PlanSheetContent(
                        state = state,
                        model = model,
                        scope = scope,
                        sheetState = sheetState,
                        serverId = serverId
                    )
                },
                content = {
                    PlanContent(
                        state = state,
                        model = model,
                        scope = scope,
                        sheetState = sheetState
                    )
                }
            )
        }
    }
}

@Suppress("FunctionName")
@Composable
private fun Switchers(
    plans: List<Plan>,
    floors: List<Floor>,
    selectedPlanId: String,
    selectedFloorId: String,
    onPlanSelect: (Plan) -> Unit,
    onFloorSelect: (Floor) -> Unit,
) {

    // Each row and its label appear only when its list is non-empty.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Margin.l),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start
    ) {
        if (plans.isNotEmpty()) {
            Text(
                text = stringResource(R.string.maps),
                style = MaterialTheme.typography.labelSmall
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(Margin.s)
            ) {
                items(plans) { plan ->
                    SwitcherItem(
                        item = plan,
                        selectedId = selectedPlanId,
                        onClick = onPlanSelect
                    )
                }
            }
        }

        if (floors.isNotEmpty()) {
            // With the column's Margin.s spacing on both sides of this spacer, the gap between the
            // map row and the layers label is three times Margin.s: 24 dp if Margin.s were 8 dp.
            // When there are no plans, the spacer comes first, and the label sits two Margin.s
            // below the top.
            Spacer(modifier = Modifier.size(Margin.s))
            Text(
                text = stringResource(R.string.layers),
                style = MaterialTheme.typography.labelSmall
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(Margin.s)
            ) {
                items(floors) { floor ->
                    SwitcherItem(
                        item = floor,
                        selectedId = selectedFloorId,
                        onClick = onFloorSelect
                    )
                }
            }
        }
    }
}

/**
 * The screen under the sheet: the plan and layer switchers above the chosen floor with its
 * objects. A camera that gets a live video opens the sheet, where the video plays.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlanContent(
    state: PlanState,
    model: PlanModel,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    // Keyed on the camera id, so the sheet opens once for each new live camera. An empty id opens
    // nothing; closing is left to the showActions effect and the sheet's own hide.
    LaunchedEffect(state.liveCameraId) {
        if (state.liveCameraId.isNotEmpty()) {
            scope.launch { showPlanSheet(sheetState) }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start
    ) {
        Switchers(
            plans = state.plans,
            floors = state.floors,
            selectedPlanId = state.currentPlan?.id ?: "",
            selectedFloorId = state.currentFloor?.id ?: "",
            onPlanSelect = { model.onPlanChosen(it) },
            onFloorSelect = { model.onFloorChosen(it) },
        )
        // Weight 1f gives this box all the height left below the switchers.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            val floor = state.currentFloor
            val image = state.floorImage
            // The missing-image error takes precedence over any floor already loaded. The floor is
            // drawn only when both the floor and its image are present, so nothing is drawn while
            // either is still null.
            if (state.noFloorImageError) {
                NoFloorImageView()
            } else if (floor != null && image != null) {
                FloorView(
                    modifier = Modifier.fillMaxSize(),
                    items = state.items,
                    floor = floor,
                    image = image,
                    states = state.states,
                    onClick = { model.onMapClick() },
                    onItemClick = { model.onMapItemClick(it) },
                )
            }

            // Drawn after the floor in the same box, so the progress bar lies over the top edge of
            // the image instead of pushing it down.
            if (state.loading is Loading.Progress) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // No plan at all: the server has none to show.
            if (state.loading is Loading.Empty) {
                EmptyView(
                    vector = Iconz.Map,
                    message = stringResource(R.string.no_data),
                )
            }
        }
    }
}

/**
 * One chip of the plan or layer switcher, highlighted when it is the chosen one.
 */
@Composable
private fun SwitcherItem(
    item: Plan,
    selectedId: String,
    onClick: (Plan) -> Unit,
) = SwitcherChip(item.name, item.id == selectedId) { onClick(item) }

/**
 * The layer counterpart of the plan chip; the chip counts as chosen when the floor's id equals
 * selectedId.
 */
@Composable
private fun SwitcherItem(
    item: Floor,
    selectedId: String,
    onClick: (Floor) -> Unit,
) = SwitcherChip(item.name, item.id == selectedId) { onClick(item) }

/**
 * Selection shows only through the color passed to Chip: primary when chosen, surface otherwise.
 */
@Composable
private fun SwitcherChip(
    name: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Chip(
        value = name,
        color = if (selected) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.surface
        },
        onClick = onClick,
    )
}
