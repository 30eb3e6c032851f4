/*
 * Builds the multicam screen: a top app bar over either switchable tiles and geographic map views,
 * or a pager in TV mode, plus overlays for empty and error states. MulticamView gets a
 * MulticamModel scoped to the current server id, forwards lifecycle start and stop to it, and
 * redraws from its state LiveData. User actions (group choice, view switching, map clicks,
 * refresh) go straight back to model methods, so all screen state comes from the model.
 * ButtonViewMode and ButtonViewModeContent draw the floating toggle between tiles and map, and
 * InactiveCameraItem is a small one-line row for a camera name.
 */
package com.pelrafen.an4.ui.multicam

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.multicam.views.MapItemDetails
import com.pelrafen.an4.ui.multicam.views.MulticamPager
import com.pelrafen.an4.ui.multicam.views.MulticamTiles
import com.pelrafen.an4.ui.multicam.views.ToolbarActions
import com.pelrafen.an4.ui.multicam.views.ToolbarTitle
import com.pelrafen.an4.ui.utils.NoConnectionView
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.KeepScreenOn
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState

import timber.log.Timber

@Composable
fun MulticamView() {
    // The server id is the ViewModel key, so each server gets its own model instance and its own
    // saved map camera position below.
    val serverIdKey = App.component.prefs().serverId.toString()
    val model = viewModel(
        MulticamModel::class.java,
        key = serverIdKey,
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val model = App.component.multicamViewModel()
                // start() runs only when the factory builds a new instance, so an existing model
                // for the same key is not restarted on recomposition or configuration change.
                model.start()
                return model as T
            }
        },
    )
    // Keyed on Unit, the effect registers one observer for as long as this composable stays in
    // composition, using the lifecycle read the first time it runs. Adding an observer to a
    // lifecycle that has already started delivers ON_START right away, so the model is told at
    // once.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(key1 = Unit) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> model.onLifecycleStop()
                else -> {}
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Until the LiveData emits, the screen draws from a default MulticamState.
    val state = model.state.observeAsState(MulticamState()).value
    val prefs = remember { App.component.prefs() }
    // The screen is kept on only while the state reports live video.
    if (state.liveVideo) KeepScreenOn()

    val topAppBarScrollState = rememberTopAppBarState()
    // With canScroll always false, nested scrolling never collapses the bar.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(state = topAppBarScrollState, canScroll = { false })
    Scaffold(modifier = Modifier
            .fillMaxSize()
            .nestedScroll(connection = scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { ToolbarTitle(state.title, state.groups, state.currentGroup, { model.onGroupChosen(it) }) },
                actions = { ToolbarActions(model, state) },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = TopAppBarDefaults.topAppBarColors().containerColor.copy(alpha = 0.75f)),
                scrollBehavior = scrollBehavior,
                modifier = Modifier.shadow(elevation = 0.dp),
            )
        },
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            if (!prefs.tvMode) {
                // Only cameras whose location passes valid() are placed on the map or used to fit
                // the view.
                val camerasOnMap = rememberUpdatedState(model.cameraItems.toList().filter { it.location.valid() }).value
                val cameraPositionState = rememberCameraPositionState(key = serverIdKey)
                // A target of exactly (0, 0) is treated as a map camera that has never been
                // positioned for this server.
                val cameraAt0 = cameraPositionState.position.target == LatLng(0.0, 0.0)

                // The effect reruns when the camera list, map readiness or the never-positioned
                // flag changes. It refits the map only once the map is ready, and then only if the
                // camera has never been placed or a search is active, so that search results are
                // framed again. Any exception from move is logged and the position is left as it
                // was.
                LaunchedEffect(key1 = camerasOnMap, key2 = state.mapReady, key3 = cameraAt0) {
                    if (state.mapReady && (cameraAt0 || state.search.isNotEmpty())) {
                        val locations = camerasOnMap.map { it.location.toLatLng() }
                        try { cameraPositionState.move(adjustMap(locations, 30f)) } catch (e: Exception) { Timber.e(e) }
                    }
                }

                Crossfade(modifier = Modifier
                        .fillMaxSize(),
                    targetState = state.viewMode,
                    label = "",
                ) { viewMode ->
                    when (viewMode) {
                        // Tiles take the scaffold padding, so they sit below the translucent bar.
                        ViewMode.TILES -> MulticamTiles(Modifier.padding(paddingValues), model)
                        ViewMode.GEOMAP -> {
                            GeoMapView(
                                items = camerasOnMap,
                                state = state,
                                geoMapListener = model,
                                cameraPositionState = cameraPositionState,
                                onMapSourceChanged = { model.setSource(it) })
                            // This runs each time the map branch enters composition. It sets the
                            // mapReady flag that the fitting effect above waits for.
                            LaunchedEffect(key1 = Unit) { model.onMapReady() }
                            // A non-empty focus id opens a details dialog. Dismissing it goes
                            // through onMapClick, and tapping the details calls onClick with that
                            // id.
                            if (state.focusCameraId.isNotEmpty()) {
                                Dialog1({ model.onMapClick() }) { MapItemDetails(cameraId = state.focusCameraId) { model.onClick(state.focusCameraId) } }
                            }
                        }
                    }
                }

                // The view toggle is drawn only when the state says a map is available.
                if (state.geoMapAvailable) ButtonViewMode(state, { model.switchViewType() })

            } else MulticamPager(Modifier.padding(paddingValues), model)
        }
        AnimatedVisibility(visible = state.loading is Loading.Empty, modifier = Modifier.fillMaxSize()) {
            // A null current group, or one with an empty id, counts as "all cameras". For example,
            // a Group with id "7" named "Lobby" gives the group message followed by " Lobby".
            val customGroup = !state.currentGroup?.id().isNullOrEmpty()
            val groupName = state.currentGroup?.name.orEmpty()
            val message = when {
                customGroup && state.currentGroup is Group -> stringResource(R.string.no_cameras_on_group) + " " + groupName
                customGroup && state.currentGroup is Layout -> stringResource(R.string.no_cameras_on_layout) + " " + groupName
                else -> stringResource(R.string.no_cameras)
            }
            Box(modifier = Modifier.padding(paddingValues).fillMaxSize(), contentAlignment = Alignment.TopStart) {
                EmptyView(vector = Iconz.Videocam, message = message, content = {
                    if (customGroup) {
                        TextButton(onClick = {
                            val allCamerasGroup = object : CamerasContainer {
                                override val name: String = ""
                                override fun id(): String = ""
                                override val count: Int = 0
                            }
                            model.onGroupChosen(allCamerasGroup)
                        }, content = ComposableSingletons.MulticamViewKt.allCamerasText)
                    } else if (state.search.isEmpty()) {
                        // Refresh is offered only when neither a custom group nor a search
                        // explains why the list is empty.
                        TextButton(onClick = { model.refresh() }, content = ComposableSingletons.MulticamViewKt.refreshText)
                    }
                })
            }
        }
        // The retry here calls refresh(true), while the empty-state button calls refresh() with no
        // argument.
        AnimatedVisibility(modifier = Modifier.padding(paddingValues), visible = state.loading is Loading.Error, enter = fadeIn(), exit = fadeOut()) { NoConnectionView { model.refresh(true) } }
    }
}

/**
 * The BoxScope receiver is needed for align, which pins the toggle to the bottom-start corner of
 * the content box. The toggle hides while a camera is focused, so it does not sit behind the
 * details dialog.
 */
@Composable
private fun BoxScope.ButtonViewMode(state: MulticamState, switchViewType: () -> Unit) {
    AnimatedVisibility(
        visible = state.focusCameraId.isEmpty(),
        modifier = Modifier.align(Alignment.BottomStart).padding(Margin.m),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        ElevatedCard(
            onClick = switchViewType,
            modifier = Modifier.alpha(0.9f).padding(Margin.m),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors().copy(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.primary,
            ),
            elevation = CardDefaults.elevatedCardElevation(),
        ) {
            // The card's label and icon crossfade whenever the view mode changes.
            Crossfade(targetState = state.viewMode, label = "", content = ComposableSingletons.MulticamViewKt.viewModeButtonContent)
        }
    }
}

/**
 * The title is a string resource id, resolved here with stringResource. The end padding is larger
 * than the other three sides.
 */
@Composable
internal fun ButtonViewModeContent(icon: ImageVector, title: Int) {
    Row(
        modifier = Modifier.padding(start = Margin.mx, top = Margin.mx, end = Margin.l, bottom = Margin.mx),
        horizontalArrangement = Arrangement.spacedBy(Margin.mx),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(Size.t))
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
    }
}

@Composable
fun InactiveCameraItem(name: String) {
    Row(
        modifier = Modifier.alpha(1f),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Iconz.VideocamOff, null, Modifier.size(Margin.l))
        // Long camera names are cut to a single line.
        Text(name, maxLines = 1, style = MaterialTheme.typography.bodySmall)
    }
}
