/*
 * Builds the Compose UI for the VMDA search screen: a 16:9 preview surface, a column of filter
 * rows, and the scaffolded screen that hosts them. VmdaSearchView gets a VmdaModel for the current
 * server id, initializes it, picks a camera once cameras arrive, and shows a snackbar while
 * loading is in progress. VmdaFilterRows observes the model's event state, request body and view
 * state, and writes each selection back through model property setters. Which optional rows appear
 * depends on visibleFields, and an add-parameter dialog can open only while availableFields is
 * non-empty.
 */
package com.pelrafen.an4.ui.search.vmda

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.QueryStats
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.utils.events.FilterDialogList
import com.pelrafen.an4.ui.utils.events.FilterTimeInterval
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.launch

/**
 * Reads both view state and image-search state from the model and hands them to the content
 * builder, which draws inside a box that centres its children.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun VmdaFilterImage(
    modifier: Modifier = Modifier,
    model: VmdaModel
) {
    // The default VmdaViewState is used until the LiveData emits its first value.
    val state by model.vmdaViewState.observeAsState(VmdaViewState())
    val imgState by model.imageSearchState.observeAsState(ImageSearchState())
    // The 16:9 ratio and the 256dp width cap limit the surface to at most 256x144dp, and the
    // caller's modifier is chained after both.
    Surface(
        modifier = Modifier
            .aspectRatio(1.7777778f)// 16:9
            .widthIn(max = 256.dp)
            .then(modifier),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // VmdaFilterImageContent returns a lambda over the box scope, which is invoked here
            // with this so the content can read the measured constraints.
            VmdaFilterImageContent(
                imageSearchState = imgState,
                viewState = state,
                model = model,
                modifier = modifier
            )(this)
        }
    }
}

/**
 * Renders the filter column for the model, and any extra caller content is added at the bottom
 * inside the same ColumnScope.
 */
@Composable
fun VmdaFilterRows(
    modifier: Modifier = Modifier,
    model: VmdaModel,
    showFilterSource: Boolean = false,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    val state by model.state.observeAsState(EventsState())
    val queryState by model.vmdaRequestState.observeAsState(VmdaSearchRequestBody())
    val viewState by model.vmdaViewState.observeAsState(VmdaViewState())
    // The add-parameter row and the dialog content both receive this flag, so either can open or
    // close the dialog.
    val dialogVisible = remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The camera picker appears only when showFilterSource is false and at least one camera is
        // known.
        if (showFilterSource.not() && state.cameras.isNotEmpty()) {
            FilterDialogList(
                image = Iconz.Videocam,
                titleId = R.string.event_filter_source,
                currentValue = state.currentCameraName.ifEmpty {
                    stringResource(id = R.string.all)
                },
                values = state.cameras.map {
                    // The labels keep the order of state.cameras, so onSelect can index cameras
                    // directly with n; inactive cameras get a localized suffix.
                    if (it.active) it.displayName
                    else "${it.displayName} (${stringResource(R.string.not_active)})"
                },
                onSelect = remember(model, state) {
                    { n -> model.cameraId = state.cameras[n].id }
                }
            )
        }
        // A sorted map orders entries by key, so the values list and entries.elementAt(n) share
        // one order, and a picked index maps back to the right QueryType.
        val queryTypes = sortedMapOf(
            QueryType.MOVING to stringResource(R.string.vmda_moving),
            QueryType.STAYING to stringResource(R.string.vmda_staying),
            QueryType.MANY to stringResource(R.string.vmda_many),
            QueryType.LINE to stringResource(R.string.vmda_crossing),
            QueryType.TRANSITION to stringResource(R.string.vmda_transition),
        )
        // The search-type picker follows the same showFilterSource rule as the camera picker.
        if (showFilterSource.not()) {
            FilterDialogList(
                image = Iconz.QueryStats,
                titleId = R.string.vmda_search_type,
                currentValue = queryTypes[viewState.queryType] ?: "",
                values = queryTypes.values.toList(),
                onSelect = remember(model, queryTypes) {
                    { n ->
                        val type = queryTypes.entries.elementAt(n)
                        model.queryType = type.key
                    }
                }
            )
        }
        // The prev and next callbacks compute from state.currentInterval and are keyed on state,
        // so they are rebuilt whenever the state changes.
        FilterTimeInterval(
            filterInterval = state.currentInterval,
            onSelect = remember(model) {
                { model.filterInterval = it }
            },
            onPrev = remember(model, state) {
                { model.filterInterval = state.currentInterval.prev() }
            },
            onNext = remember(model, state) {
                { model.filterInterval = state.currentInterval.next() }
            })

        // Each optional row below is shown only when its QueryField is in visibleFields, and it
        // fades in or out as the set changes.
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.CATEGORIES)) {
            with(VmdaFilterCategories(queryState, model)) { invoke() }
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.DIRECTIONS)) {
            with(VmdaFilterDirections(model)) { invoke() }
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.ACTIONS)) {
            VmdaFilterRowsZoneActionContent(queryState, model)(this)
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.COLOR)) {
            VmdaFilterRowsColorContent(queryState, model)(this)
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.SIZES)) {
            with(VmdaFilterSizeRow(queryState, model)) { invoke() }
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.VELOCITY)) {
            with(VmdaFilterVelocityRow(queryState, model)) { invoke() }
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.DURATION)) {
            with(VmdaFilterDurationRow(queryState, model)) { invoke() }
        }
        AnimatedVisibility(visible = viewState.visibleFields.contains(VmdaViewState.QueryField.COUNT)) {
            with(VmdaFilterCountRow(queryState, model)) { invoke() }
        }

        // The add-parameter row appears only while fields remain that can be added.
        AnimatedVisibility(visible = viewState.availableFields.isNotEmpty()) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Size.s),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 0.dp,
            ) {
                VmdaFilterAddParamRow(dialogVisible)()
            }
        }
        content.invoke(this)
    }
    // The dialog is drawn outside the column and needs both the flag and a non-empty
    // availableFields, so it disappears once the last field is added even if the flag is still
    // true.
    if (dialogVisible.value && viewState.availableFields.isNotEmpty()) {
        Dialog1(
            onDismiss = remember { { dialogVisible.value = false } },
            title = stringResource(id = R.string.vmda_add_paramter)
        ) {
            with(VmdaFilterRowsContent(viewState, model, dialogVisible)) { invoke() }
        }
    }
}

/**
 * Entry screen for VMDA search. targetCameraId, when non-empty, chooses the first camera selected.
 */
@Composable
fun VmdaSearchView(targetCameraId: String? = "") {
    val context = LocalContext.current
    val prefs = remember { App.component.prefs() }
    val serverId = prefs.serverId.toString()
    // Keying on serverId gives each server its own model instance in the ViewModelStore; the
    // factory ignores modelClass and casts the component's model to T.
    val model = viewModel<VmdaModel>(key = serverId, factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val model = App.component.vmdaModel()
            return model as T
        }
    })
    val state by model.state.observeAsState(EventsState())
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // model.init() runs once when this enters composition, and nothing is released on dispose.
    DisposableEffect(key1 = Unit) {
        model.init()
        onDispose { }
    }
    // Runs again on every change to state.loading: Progress starts the searching snackbar, and any
    // other value dismisses the current one.
    LaunchedEffect(
        key1 = state.loading
    ) {
        if (state.loading is Loading.Progress)
            // The snackbar runs in the composition-bound scope, so restarting this effect does not
            // cancel it; the else branch is what hides it.
            scope.launch {
                showSearchingSnackbar(snackbarHostState, context, model)
            }
        else snackbarHostState.currentSnackbarData?.dismiss()
    }
    LaunchedEffect(
        key1 = state.cameras
    ) {
        // Nothing is selected until the camera list is non-empty.
        if (state.cameras.isEmpty()) return@LaunchedEffect
        // A null or empty target falls back to the first camera, and cameraId is set before
        // loadSnapshot so the snapshot is for the chosen camera.
        if (!targetCameraId.isNullOrEmpty()) model.cameraId = targetCameraId
        else model.cameraId = state.cameras.first().id
        model.loadSnapshot()
    }
    // Starts as true, and the FAB stays hidden while it is true or while loading is in progress.
    val dialogState = remember { mutableStateOf(true) }
    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(id = R.string.searching_vmda),
                actions = {
                    with(VmdaSearchToolbarAppearance(state, model)) { invoke() }
                }
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = !dialogState.value && state.loading !is Loading.Progress,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                with(VmdaSearchFabContent(dialogState)) { invoke() }
            }
        }
    ) {
        // The scaffold's inner padding is passed to the content builder's returned lambda.
        VmdaSearchContent(prefs, state, model, dialogState)(it)
    }
}

/**
 * Missing elements default to 0f for the start and 1f for the end, so [0.3f] gives Interval(0.3,
 * 1), an empty array gives Interval(0, 1), and elements past index 1 are ignored.
 */
internal fun FloatArray.toInterval(): Interval {
    return Interval(this.getOrElse(0) { 0f }, this.getOrElse(1) { 1f })
}
