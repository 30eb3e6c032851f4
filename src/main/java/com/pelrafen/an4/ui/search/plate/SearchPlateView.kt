/*
 * Builds the plate search screen. SearchByPlateView gets a PlateModel for each server, sets it up
 * once from its arguments, and shows a toolbar, a scalable list of found events and a floating
 * filter button. The filter dialog holds PlateFilterView, whose time interval, camera and plate
 * controls write straight into the model, and its search button calls refresh and closes the
 * dialog. Screen state comes from the model's LiveData, observed as Compose state, while whether
 * the dialog is open is local remembered state.
 */
@file:JvmName("SearchPlateViewKt")

package com.pelrafen.an4.ui.search.plate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.PlateSearchState
import com.pelrafen.an4.ui.search.SearchEventsContent
import com.pelrafen.an4.ui.utils.events.EventsAppearanceMenu
import com.pelrafen.an4.ui.utils.events.FilterDialogMutliselectList
import com.pelrafen.an4.ui.utils.events.FilterTextField
import com.pelrafen.an4.ui.utils.events.FilterTimeInterval
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import kotlinx.coroutines.launch

import timber.log.Timber


/**
 * Reads both LiveData streams on each recomposition and sends every edit to the model at once. The
 * search itself runs only when the button calls applyQuery.
 */
@Composable
private fun PlateFilterView(
    modifier: Modifier = Modifier,
    model: PlateModel,
    applyQuery: () -> Unit
) {
    // EventsState() is shown until the LiveData first emits.
    val state = model.state.observeAsState(initial = EventsState()).value
    // Until the first emission this reads a fresh default PlateSearchState, so the camera subtitle
    // and the plate field take that object's values.
    val plateState = model.searchState.observeAsState(initial = PlateSearchState()).value
    // The caller's modifier is chained after the horizontal padding, so the dialog's alignment and
    // scroll modifiers act inside that padding.
    Column(
        modifier = Modifier
            .padding(horizontal = Margin.L)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.Start
    ) {
        // A zero-size spacer still gets spacedBy gaps, so the first and last spacers add a
        // Margin.M gap above the first filter and below the button.
        val itemPadding = Modifier
            .size(0.dp)
        Spacer(modifier = itemPadding)
        // Prev and next are computed from state.currentInterval, the interval the model last
        // published, so each tap moves exactly one step from it.
        FilterTimeInterval(
            filterInterval = state.currentInterval,
            onSelect = { model.filterInterval = it },
            onPrev = {
                model.filterInterval = state.currentInterval.prev()
            },
            onNext = {
                model.filterInterval = state.currentInterval.next()
            }
        )
        // Subtitle example: with 8 cameras and none chosen it shows the all-cameras text followed
        // by (8), and with two chosen it shows 2 / 8.
        FilterDialogMutliselectList(
            image = Iconz.Videocam,
            title = R.string.cameras,
            subtitle = if (plateState.selectedCameraIds.isEmpty())
                stringResource(R.string.all_cameras) + " (" + state.cameras.size + ")"
            else
                plateState.selectedCameraIds.size.toString() + " / " + state.cameras.size,
            values = state.cameras.map {
                // Inactive cameras are still listed and can still be selected, and are only marked
                // with the not-active text after their name.
                if (it.active)
                    it.displayName
                else
                    "${it.displayName} (" + stringResource(R.string.not_active) + ")"
            },
            isSelected = {
                plateState.selectedCameraIds.contains(state.cameras[it].id)
            },
            onSelect = { index, selected ->
                model.onCameraChosen(state.cameras[index].id, selected)
            }
        )
        // The clear control is offered only while the plate is non-empty, and clearing sets it to
        // an empty string. The placeholder shows the all string in that case.
        FilterTextField(
            image = Iconz.DirectionsCar,
            title = R.string.car_plate,
            value = plateState.plate,
            placeholder = stringResource(id = R.string.all),
            onValueChange = {
                model.plate = it
            },
            clearable = plateState.plate.isNotEmpty(),
            clear = {
                model.plate = ""
            }
        )
        // Search is offered only when the filters differ from the last applied query.
        if(state.hasChanges)
            Button(
                onClick = { applyQuery() },
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                shape = MaterialTheme.shapes.medium
            ) {
                Text(text = stringResource(id = R.string.search))
            }
        Spacer(modifier = itemPadding)
    }
}

/**
 * Both arguments default to empty strings and may be null. A null cameraId reaches init as an
 * empty string.
 */
@Composable
fun SearchByPlateView(cameraId: String? = "", plate: String?  = "") {
    // Fetched once and kept across recompositions. Its serverId keys the view model, and its
    // eventsTileSizeDp sets and stores the tile width.
    val prefs = remember {
        App.component.prefs()
    }
    // Keyed by server id, so each server gets its own PlateModel and switching servers does not
    // reuse state from another server. The factory ignores modelClass and always returns the
    // component's PlateModel, so the unchecked cast holds only for PlateModel requests.
    val model: PlateModel =
        viewModel(
            key = prefs.serverId.toString(),
            factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return App.component.plateModel() as T
                }
            }
        )
    // This state drives the toolbar subtitle, the appearance menu, the result list and whether the
    // filter button is shown.
    val state = model.state.observeAsState(initial = EventsState()).value
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    // Starts open, so the user sees the filters before any results.
    var showFilterDialog by remember {
        mutableStateOf(true)
    }
    // The filter button launches into this scope, which is tied to the composition, so its
    // coroutines are cancelled once the view leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so this runs once when the view enters composition; later changes to cameraId
    // or plate are not reapplied. The plate is set after init, and only when non-empty, so a null
    // or empty argument leaves the model's plate as it is.
    DisposableEffect(Unit) {
        model.init(cameraId = cameraId ?: "")
        // An exception from setting the plate is logged and does not break composition. init runs
        // outside the try, so its exceptions propagate.
        try {
            if(plate != null && plate.isNotEmpty())
                model.plate = plate
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        // Nothing is released here; the model outlives the view.
        onDispose {
        }
    }
    // The toolbar subtitle shows the name resource of the current interval, and the appearance
    // menu changes appearance and crop images through the model.
    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(id = R.string.search),
                subtitle = stringResource(id = state.currentIntervalName),
                actions = {
                    EventsAppearanceMenu(
                        appearance = state.appearance,
                        enabled = state.cropImages,
                        onAppearanceChanged = {
                            model.appearance = it
                        },
                        onVisible = {
                            model.setCropImages(it)
                        }
                    )
                }
            )
        },
    ){ pv ->
        if (showFilterDialog)
            // Dismissing only closes the dialog: filter edits already made stay in the model with
            // no refresh. The search button refreshes first and then closes it.
            Dialog1(
                onDismiss = {
                    showFilterDialog = false
                },
                title = stringResource(id = R.string.filters),
                content = {
                    val scrollState = rememberScrollState()
                    val modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .verticalScrollbar(scrollState)
                        .verticalScroll(scrollState)
                    PlateFilterView(
                        modifier = modifier,
                        model = model,
                        applyQuery = {
                            model.refresh()
                            showFilterDialog = false
                        }
                    )
                }
            )
        // The Scaffold's inner padding keeps the results clear of the toolbar.
        val modifier = Modifier
            .padding(pv)
            .fillMaxSize()
        // The initial tile width comes from prefs, and a changed width is saved only in TILE
        // appearance. The value this box passes to its content is used as the column count.
        ScalableItemsBox(
            modifier = modifier,
            initialItemWidth = {
                prefs.eventsTileSizeDp
            },
            onItemWidthChange = {
                if (state.appearance == Appearance.TILE) prefs.eventsTileSizeDp = it
            },
            itemWidth = Size.Lx
        ) { index ->
            SearchEventsContent(
                items = model.events,
                state = state,
                columns = index,
                onCancel = {
                    model.cancel()
                },
                onShowFilter = {
                    showFilterDialog = true
                },
                cropImage = state.cropImages
            )
        }
        // The filter button is hidden while the dialog is open or a search is in progress.
        if (!showFilterDialog && state.loading !is Loading.Progress)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(Margin.Lx)
            ) {
                // Puts the button in the bottom-end corner, inside the Margin.Lx padding of the
                // surrounding box.
                val fab = Modifier
                    .align(Alignment.BottomEnd)
                FloatingActionButton(
                    modifier = fab,
                    onClick = {
                        scope.launch {
                            // The flag is set from a coroutine in the composition scope, and the
                            // dialog shows on the recomposition that follows.
                            showFilterDialog = true
                        }
                    },
                    shape = CircleShape
                ) {
                    Icon(imageVector = Iconz.FilterList, contentDescription = null)
                }
            }
    }
}
