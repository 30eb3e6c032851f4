/*
 * Draws camera items on a Google Map in Compose and groups nearby items into clusters. Each marker
 * shows a live snapshot, an azimuth, its online state and a title. GeoMapView hosts the map and
 * routes cluster and item clicks to camera animations and listener callbacks. It also reports
 * which camera ids are visible once the camera stops, and opens the source chooser and
 * cluster-item dialogs from local state. rememberMapRenderer builds the marker renderer, while
 * SetupMapAppearance and SetupMapSource apply the theme style, the location layer, the map type
 * and the zoom limits through MapEffect. No map content is set up until both the cluster manager
 * and its renderer exist.
 */
package com.pelrafen.an4.ui.multicam

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.maps.GeoSource
import com.pelrafen.an4.ui.multicam.views.ClusterItemsDialog
import com.pelrafen.an4.ui.multicam.views.ClusterView
import com.pelrafen.an4.ui.multicam.views.MapControls
import com.pelrafen.an4.ui.multicam.views.MapSourceChooserDialog
import com.pelrafen.an4.ui.multicam.views.MarkerState
import com.pelrafen.an4.ui.multicam.views.MarkerWithAzimut
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.pelrafen.an4.ui.utils.map_utils.OSMTileProvider
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.utils.ui.OutlinedText
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.ClusterRenderer
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.clustering.rememberClusterManager
import com.google.maps.android.compose.clustering.rememberClusterRenderer
import kotlin.math.min
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GeoMapView(
    modifier: Modifier = Modifier,
    items: List<CameraItem>,
    state: MulticamState,
    geoMapListener: GeoMap.Listener,
    liteMode: Boolean = false,
    cameraPositionState: CameraPositionState,
    onMapSourceChanged: (GeoSource) -> Unit,
) {
    // Click listeners are plain callbacks, so camera animations are started from this scope.
    val coroutineScope = rememberCoroutineScope()
    var showMapSourceChooserDialog by remember { mutableStateOf(false) }
    // A non-empty list opens the cluster items dialog, and setting it back to empty closes it.
    var showClusterDialogItems by remember { mutableStateOf<List<BaseClusterItem>>(emptyList()) }
    // The theme background is read here, outside the map content, so the options factory can paint
    // the area behind the tiles in the theme colour.
    val backgroundColor = MaterialTheme.colorScheme.background.toArgb()

    // This one permission state feeds both the my-location layer in SetupMapAppearance and
    // MapControls.
    val locationPermissionState =
        rememberPermissionState(permission = Manifest.permission.ACCESS_FINE_LOCATION)

    Box(
        modifier = modifier,
    ) {
        // Holds the latest GoogleMap instance captured by a MapEffect below. It stays null until
        // that effect first runs.
        var googleMap by remember { mutableStateOf<GoogleMap?>(null) }

        // The max zoom of 20 set here is later replaced by SetupMapSource with the selected
        // source's own limit.
        GoogleMap(
            modifier = Modifier.align(Alignment.Center),
            cameraPositionState = cameraPositionState,
            googleMapOptionsFactory = {
                GoogleMapOptions()
                    .mapToolbarEnabled(false)
                    .backgroundColor(backgroundColor)
                    .minZoomPreference(3f)
                    .maxZoomPreference(20f)
            },
            onMapClick = {
                geoMapListener.onMapClick()
            },
        ) {

            val clusterManager = rememberClusterManager<BaseClusterItem>()
            // The renderer is built from the manager, and either may be null on the first
            // compositions.
            val clusterRenderer = rememberMapRenderer(state.cameraStates, clusterManager)

            // Until both exist, the rest of the map content is skipped, including the listeners
            // and Clustering.
            if (clusterManager == null || clusterRenderer == null) return@GoogleMap

            SetupMapAppearance(permissionState = locationPermissionState)
            SetupMapSource(state.mapSource, cameraPositionState)

            // Lite mode turns off buildings, indoor maps and traffic. The effect re-runs whenever
            // liteMode flips.
            MapEffect(
                liteMode
            ) {
                it.isBuildingsEnabled = !liteMode
                it.setIndoorEnabled(!liteMode)
                it.isTrafficEnabled = !liteMode
            }

            // Keyed on isMoving, this effect runs at both the start and the end of each movement.
            // If the projection is null, bounds is null, every `== true` check fails and an empty
            // list is reported.
            MapEffect(
                cameraPositionState.isMoving
            ) {
                // The items in view are reported only once the camera has come to rest.
                if (!cameraPositionState.isMoving) {
                    val bounds = cameraPositionState.projection?.visibleRegion?.latLngBounds
                    geoMapListener.visibleItems(
                        items.filter { m -> bounds?.contains(m.location.toLatLng()) == true }
                            .map { m -> m.cameraId }
                    )
                }
            }
            // Re-keying on zoom re-captures the map instance each time the zoom changes, as well
            // as on the first run.
            MapEffect(
                cameraPositionState.position.zoom
            ) {
                googleMap = it
            }

            // The listeners are registered again after every recomposition, so they capture the
            // current geoMapListener, scope and state. Returning true marks each click as handled.
            SideEffect {
                clusterManager.setOnClusterClickListener { cluster ->
                    Timber.d("Cluster clicked! $cluster")
                    geoMapListener.onMapClick()
                    coroutineScope.launch {
                        // The show callback fills showClusterDialogItems, which opens the
                        // ClusterItemsDialog further down.
                        animateToCluster(
                            cameraPositionState,
                            cluster,
                            googleMap,
                            show = {
                                showClusterDialogItems = it
                            }
                        )
                    }
                    true
                }

                clusterManager.setOnClusterItemClickListener { item ->
                    Timber.d("Camera clicked! $item")
                    // adjustMap hands back a camera update for the item's position through its
                    // callback, and the animation is launched from that callback.
                    adjustMap(item.position) { cameraUpdate ->
                        coroutineScope.launch {
                            animateToClusterItem(
                                cameraPositionState,
                                cameraUpdate,
                                geoMapListener,
                                item
                            )
                        }
                    }
                    true
                }
            }

            val configuration = LocalConfiguration.current
            // Keyed on both objects, so a new renderer or manager is wired together again.
            LaunchedEffect(clusterRenderer, clusterManager) {
                clusterManager.renderer = clusterRenderer
            }

            // Items are converted to cluster items on every recomposition of the map content.
            Clustering(
                items = items.map { m -> m.toClusterItem() },
                clusterManager = clusterManager
            )

        }

        // The controls slide out of view in lite mode.
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.BottomEnd),
            visible = !liteMode
        ) {
            MapControls(
                permissionState = locationPermissionState,
                onAction = remember(coroutineScope, items, cameraPositionState) {
                    { action ->
                        coroutineScope.launch {
                            handleMapAction(
                                action = action,
                                items = items,
                                cameraPositionState = cameraPositionState,
                                setMapSourceChooserVisible = {
                                    showMapSourceChooserDialog = true
                                },
                                googleMap = { googleMap }
                            )
                        }
                    }
                }
            )
        }
    }

    // Both dialogs sit outside the map Box and are driven only by the local state above.
    if (showMapSourceChooserDialog) {
        MapSourceChooserDialog(
            current = state.mapSource,
            onDismiss = remember { { showMapSourceChooserDialog = false } },
            onChange = onMapSourceChanged,
        )
    }

    if (showClusterDialogItems.isNotEmpty()) {
        ClusterItemsDialog(
            items = showClusterDialogItems,
            onDismiss = remember { { showClusterDialogItems = emptyList() } },
            onClick = remember(geoMapListener) { { geoMapListener.onMapItemClick(it.id) } }
        )
    }
}

/**
 * Builds the cluster renderer. A cluster shows the online states of its cameras, and a single item
 * shows its snapshot, azimuth, state and title. Snapshots are kept in a plain map, not Compose
 * state, so storing a bitmap does not redraw anything. That is why the fetch forces a re-cluster
 * once a bitmap arrives.
 */
@Composable
@GoogleMapComposable
private fun rememberMapRenderer(
    cameraStates: Map<String, OnlineState>,
    clusterManager: ClusterManager<BaseClusterItem>?,
): ClusterRenderer<BaseClusterItem>? {
    // Bitmaps of camera snapshots by camera id
    val snapshots = remember { mutableMapOf<String, Bitmap>() }
    val imageLoader = remember { App.component.imageLoader() }
    val prefs = remember { App.component.prefs() }
    val coroutineScope = rememberCoroutineScope()
    val dencity = LocalDensity.current.density

    // Scales a dp value by the screen density, so at density 2.0 a value of 48f becomes 96f.
    fun Float.toPx() = this * dencity

    return rememberClusterRenderer(
        clusterContent = { cluster ->
            ClusterView(
                onlineStates = cameraStates.filter { entry ->
                    cluster.items.map { it.id }.contains(entry.key)
                }.values,
                cluster = cluster,
            )
        },
        clusterItemContent = { item ->
            LaunchedEffect(item.id) {
                // Each id is fetched at most once while the remembered map lives. Errors are
                // logged and swallowed, and if the flow ends without a value, firstOrNull gives
                // null and nothing is stored.
                if (snapshots[item.id] == null) {
                    // The fetch runs in the renderer's scope rather than the effect's own, so it
                    // is not tied to the lifetime of this marker's effect.
                    coroutineScope.launch {
                        imageLoader.getLive(prefs.serverId, item.id, Size.L.value.toPx().toInt())
                            .catch { Timber.e(it) }
                            .firstOrNull()?.let { bitmap ->
                            snapshots[item.id] = bitmap
                            // Re-clustering makes the markers redraw, this time with the stored
                            // bitmap.
                            clusterManager?.cluster()
                        }
                    }
                }
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    MarkerWithAzimut(angle = item.angle) {
                        snapshots[item.id]?.let { bitmap ->
                            Image(bitmap = bitmap.asImageBitmap(), contentDescription = null)
                        }
                    }
                    // A camera with no known state is shown as Undefined.
                    MarkerState(
                        states = listOf(cameraStates[item.id] ?: OnlineState.Undefined),
                        width = 1.dp,
                    )
                }
                // A null title is shown as empty text. The title wraps to at most two lines within
                // twice Size.L in width.
                OutlinedText(
                    text = item.title ?: "",
                    modifier = Modifier.widthIn(max = Size.L * 2),
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    outlineWidth = Margin.S,
                )
            }
        },
        clusterManager = clusterManager,
    )
}

/**
 * MissingPermission is suppressed because the location layer is enabled only when the permission
 * status is granted. The effect re-runs when the theme or the permission status changes.
 */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("MissingPermission")
@Composable
@GoogleMapComposable
private fun SetupMapAppearance(permissionState: PermissionState) {
    val context = LocalContext.current
    val darkTheme = isSystemInDarkTheme()
    MapEffect(darkTheme, permissionState.status) { map ->
        map.isMyLocationEnabled = permissionState.status.isGranted
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        if (darkTheme) {
            // In dark theme the night style is loaded from a raw resource, and passing null
            // restores the default style in light theme.
            map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(context, R.raw.google_map_style_night)
            )
        } else {
            map.setMapStyle(null)
        }
    }
}

/**
 * OSM uses MAP_TYPE_NONE, so Google draws no base tiles and the OSM TileOverlay supplies the
 * imagery. The satellite source uses the hybrid type, which adds labels.
 */
@Composable
@GoogleMapComposable
private fun SetupMapSource(mapSource: GeoSource, cameraPositionState: CameraPositionState) {
    val context = LocalContext.current
    MapEffect(mapSource) { map ->
        map.mapType = when (mapSource) {
            GeoSource.GoogleNormal -> GoogleMap.MAP_TYPE_NORMAL
            GeoSource.GoogleSatellite -> GoogleMap.MAP_TYPE_HYBRID
            GeoSource.OSM -> GoogleMap.MAP_TYPE_NONE
        }
        // OSM caps the zoom at 19.9, and every other source at 23.
        val maxZoom = when (mapSource) {
            GeoSource.OSM -> 19.9f
            else -> 23f
        }
        map.setMaxZoomPreference(maxZoom)
        // Keep the current camera within the new source's zoom limit
        val zoom = min(map.cameraPosition.zoom, maxZoom)
        // The camera is moved even when the zoom is unchanged. At zoom 21, switching to OSM moves
        // it to 19.9 over the same target, while at zoom 15 it stays at 15.
        cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, zoom))
    }
    // The tile overlay is composed only while OSM is selected, so switching away removes it.
    if (mapSource == GeoSource.OSM) {
        val tileProvider = remember { OSMTileProvider(context) }
        TileOverlay(tileProvider = tileProvider)
    }
}
