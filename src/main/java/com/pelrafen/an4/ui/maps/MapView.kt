/*
 * Shows a server's cameras on a geo map inside a Compose screen. State flows one way, from the
 * maps model's LiveData into the GeoMap through effects keyed on single state fields, while the
 * GeoMap reports map events back to the model as its listener. Choices made in the top bar menu,
 * the camera tile and the camera dialog go straight to model calls and come back as new state.
 * Both the GeoMap and a small event observer are tied to the screen's lifecycle and are removed
 * again when the screen leaves composition.
 */
package com.pelrafen.an4.ui.maps

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.camera.views.CameraTileView
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.daggerViewModel
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.MenuCheckboxItem
import com.pelrafen.utils.ui.MenuRadioItem
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar

/**
 * The geo map of a server's cameras. A tap on a camera shows its tile under the map (live while
 * "show live video on the map" is on), and a tap on the tile opens the camera; a tap on a
 * cluster whose cameras stand in one place lists them in a dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapView(serverId: Long, cameraId: String) {
    // The key is built from the server id, for example "map3" for server 3, so the models of
    // different servers are kept apart.
    val model = daggerViewModel(key = "map$serverId") { App.component.mapsModel() }
    // Until the LiveData emits, the screen renders from a default MapState().
    val state by model.state.observeAsState(MapState())
    val context = LocalContext.current
    // One map view per composition; the model hears its clicks and readiness.
    val geoMap = remember { GeoMap(context).apply { listener = model } }

    // Keyed on cameraId, so init runs again only when a different cameraId is passed in, not on
    // every recomposition.
    LaunchedEffect(cameraId) {
        model.init(cameraId)
    }

    // Reading the owner through rememberUpdatedState lets the Unit-keyed effect below use the
    // latest owner, including in onDispose.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(Unit) {
        // The map view follows the screen's lifecycle; the events stream runs only while started.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.onLifecycleStart()
                Lifecycle.Event.ON_STOP -> model.onLifecycleStop()
                else -> {}
            }
        }
        // GeoMap is itself a lifecycle observer, so adding it here is what drives the map view
        // through the screen's start and stop events.
        lifecycleOwner.lifecycle.addObserver(geoMap)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Both observers are removed here, so neither the map view nor the model gets lifecycle
        // events after the screen leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            lifecycleOwner.lifecycle.removeObserver(geoMap)
        }
    }

    // Each push is keyed on its own field, so an update to cameraStates or mapSource does not
    // rebuild the item list.
    LaunchedEffect(state.items) {
        geoMap.setItems(state.items, state.cameraId)
    }
    LaunchedEffect(state.cameraStates) {
        geoMap.setCameraStates(state.cameraStates)
    }
    LaunchedEffect(state.mapSource) {
        geoMap.setSource(state.mapSource)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.map)) },
                actions = {
                    val titles = stringArrayResource(R.array.map_sources)
                    OverflowMenuIcon(
                        imageVector = Iconz.Layers,
                        labelRes = R.string.maps_source,
                    ) {
                        // Adds one radio item per GeoSource entry. The label is the map_sources
                        // string at index source.value and falls back to the enum name when the
                        // array has no such index, for example value 5 against a three-item array.
                        GeoSource.entries.forEach { source ->
                            MenuRadioItem(
                                label = titles.getOrElse(source.value) { source.name },
                                selected = state.mapSource == source,
                                onClick = {
                                    model.setSource(source)
                                    hideOverflowMenu()
                                },
                            )
                        }
                        // The model flips showVideoOnMap, which the camera tile below reads to
                        // choose Live or Pause.
                        MenuCheckboxItem(
                            labelRes = R.string.show_live_video_on_map,
                            checked = state.showVideoOnMap,
                            onCheckedChange = { model.changeLiveVideoOnMap() },
                        )
                    }
                },
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // The factory hands over the one remembered geoMap.view, so recomposition reuses that
            // view rather than creating a new map.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { geoMap.view },
            )

            // The progress bar and the empty view are later children of the Box, so they draw on
            // top of the map.
            if (state.isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }

            if (state.errorNoCameras) {
                EmptyView(vector = Iconz.Layers, message = stringResource(R.string.no_cameras))
            }

            // An empty cameraId means no camera is selected, so no tile is drawn. Otherwise the
            // tile sits at the bottom center and is at most Size.H3 wide.
            if (state.cameraId.isNotEmpty()) {
                CameraTileView(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(Margin.M)
                        .widthIn(max = Size.H3),
                    sessionId = serverId,
                    cameraId = state.cameraId,
                    playerState = if (state.showVideoOnMap) Player.State.Live else Player.State.Pause,
                    onClick = { model.openCamera() },
                )
            }
        }
    }

    // The dialog stays open while camerasDialog has entries. Dismissing it calls onMapClick, and
    // picking a row passes that camera's id to onMapItemClick.
    if (state.camerasDialog.isNotEmpty()) {
        Dialog1(
            onDismiss = { model.onMapClick() },
            title = stringResource(R.string.choose_camera),
        ) {
            // The same list state drives both the scrolling and the scrollbar, so the scrollbar
            // tracks the real position.
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState,
                modifier = Modifier.verticalScrollbar(listState),
                verticalArrangement = Arrangement.spacedBy(Margin.S),
            ) {
                items(state.camerasDialog) { camera ->
                    ListItem(
                        modifier = Modifier.clickable { model.onMapItemClick(camera.id) },
                        headlineContent = {
                            Text(text = camera.displayName, style = MaterialTheme.typography.bodyLarge)
                        },
                    )
                }
            }
        }
    }
}
