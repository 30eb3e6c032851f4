/*
 * Wraps a Google MapView so it can show clustered items, a bitmap floor plan or an OpenStreetMap
 * tile layer, and passes user clicks to a Listener. The object must be registered as a lifecycle
 * observer: ON_CREATE creates the view and asks for the map, and the ready callback builds the
 * ClusterManager and IconRenderer and wires every map listener. Until that callback runs,
 * googleMap, clusterManager and iconRenderer are null, so most public calls do nothing. The one
 * exception is mapType, which setSource stores and the callback applies. Once the map is ready,
 * setItems fills the cluster manager and frames the camera, and the state setters push data to the
 * renderer and then re-cluster.
 */
package com.pelrafen.an4.ui.utils.map_utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelrafen.an4.ui.maps.GeoSource
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.OnlineState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import timber.log.Timber
import kotlin.math.min

/**
 * setup runs once with the ready map, after all listeners and the map type are set, so it can
 * override any of them.
 */
class GeoMap(
    val context: Context,
    setup: (GoogleMap) -> Unit = {}
) : LifecycleEventObserver {

    // onMapItemClick can fire both when a marker is clicked and when its info window is clicked.
    interface Listener {
        fun onMapClick()
        fun visibleItems(items: List<String>)
        fun onMapItemClick(id: String)
        fun onMapClusterClick(cameras: List<Camera>)
        fun onMapReady()
    }

    // Does nothing until lifecycle events reach it through onStateChanged.
    val view = MapView(context)
    var listener: Listener? = null

    private var tileOverlayOsm: TileOverlay? = null
    private var tileOverlayFloor: GroundOverlay? = null
    private var clusterManager: ClusterManager<BaseClusterItem>? = null
    private var googleMap: GoogleMap? = null
    private var iconRenderer: IconRenderer? = null
    // Starts at 0, which is GoogleMap.MAP_TYPE_NONE, so a map with no source set gets the OSM
    // overlay in the ready callback.
    private var mapType: Int = 0

    private val onMapReadyCallback = OnMapReadyCallback { map ->
        googleMap = map
        // The renderer needs the cluster manager, so the manager must exist before IconRenderer is
        // built and assigned.
        clusterManager = ClusterManager<BaseClusterItem>(context, map)
        iconRenderer = IconRenderer(context, googleMap!!, clusterManager!!)
        iconRenderer?.minClusterSize = 5
        clusterManager?.renderer = iconRenderer
        clusterManager?.cluster()

        googleMap?.setOnCameraMoveListener(iconRenderer)
        // These listeners are handed to the cluster manager so that its per-item and per-cluster
        // listeners below receive the events.
        googleMap?.setOnMarkerClickListener(clusterManager)
        googleMap?.setOnInfoWindowClickListener(clusterManager)
        googleMap?.setInfoWindowAdapter(clusterManager?.markerManager)
        // Re-clusters after each pan or zoom settles, so cluster groupings follow the new scale.
        googleMap?.setOnCameraIdleListener {
            clusterManager?.cluster()
        }
        googleMap?.uiSettings?.isRotateGesturesEnabled = false
        googleMap?.uiSettings?.isTiltGesturesEnabled = false
        googleMap?.uiSettings?.isZoomControlsEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = true
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        googleMap?.setOnMapClickListener {
            Timber.d("onMapClick: $it")
            listener?.onMapClick()
        }
        googleMap?.setOnMyLocationButtonClickListener {
            Timber.d("onMyLocationClick")
            // Returning true consumes the click, so the camera does not move to the device
            // location.
            true
        }
        clusterManager?.setOnClusterItemInfoWindowClickListener {
            Timber.d("onClusterItemInfoWindowClick ${it.id}")
            listener?.onMapItemClick(it.id)
        }
        clusterManager?.setOnClusterClickListener {
            Timber.d("onClusterClick size=%d", it.size)
            var zoomIn = false
            // Example: items 6 m apart give dist 6, which is below 10, so zooming could not
            // separate them and the cameras are reported at once.
            val dist = maxDistanceIn(cluster = it)
            if (dist < 10.0) {
                zoomIn = true
            }
            it.items.map { item -> item.position }.let { coords ->
                adjustMap(coords, true)
            }
            // Items that are not CameraClusterItem are dropped from the reported list.
            if (map.cameraPosition.zoom == map.maxZoomLevel || zoomIn) {
                it.items.filterIsInstance<CameraClusterItem>().map { camItem ->
                    camItem.camera
                }.let { cameras ->
                    listener?.onMapClusterClick(cameras)
                }
            }
            true
        }
        clusterManager?.setOnClusterItemClickListener {
            Timber.d("onClusterItemClick: ${it.id}")
            listener?.onMapItemClick(it.id)
            // Returning false lets the map's default marker handling still run.
            false
        }
        googleMap?.mapType = mapType
        // Covers the case where the OSM source was chosen before the map existed, when setSource
        // could not add the overlay. zIndex -10 keeps the tiles below the floor image at 20.
        if (mapType == GoogleMap.MAP_TYPE_NONE && tileOverlayOsm == null) {
            tileOverlayOsm = map.addTileOverlay(
                TileOverlayOptions()
                    .tileProvider(OSMTileProvider(context))
                    .zIndex(-10f)
            )
        }
        setup(map)
        listener?.onMapReady()
        Timber.d("map ready")
    }

    // Walks the distinct positions as a ring, measuring from each one to the next and from the
    // last back to the first, and returns the longest hop. This is not the largest distance over
    // all pairs. Example: points at 0, 3 and 8 m on a line give hops 3, 5 and 8, so the result is
    // 8. Empty input or a single position gives 0.0.
    private fun maxDistanceIn(cluster: Cluster<BaseClusterItem>): Double {
        val ss = cluster.items.distinctBy {
            it.position
        }
        val r = ss.mapIndexed { index, item ->
            val next = if (index == ss.lastIndex) {
                ss[0]
            } else {
                ss[index + 1]
            }
            SphericalUtil.computeDistanceBetween(item.position, next.position)
        }.maxOrNull()
        return r ?: 0.0
    }

    fun clear() {
        // GoogleMap.clear removes all overlays as well, so tileOverlayOsm is reset to let
        // setSource add it again.
        googleMap?.clear()
        tileOverlayOsm = null
        clusterManager?.clearItems()
    }

    // Picks the items with the smallest summed distance to all others
    fun findCoordsGroup(items: List<BaseClusterItem>): Collection<LatLng> {
        // Sums each item's distances to all items, so the cost grows with the square of the list
        // size. The kept count is half the list, clamped to 3..20: 10 items keep 5, 4 items keep 3
        // and 100 items keep 20. This leaves out outliers when framing.
        return items.map { item ->
            val d = items.sumOf { item2 ->
                SphericalUtil.computeDistanceBetween(item.position, item2.position)
            }
            Pair(d, item)
        }.sortedBy {
            it.first
        }.take((items.size / 2).coerceIn(3, 20)).map {
            it.second.position
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // Uses an empty Bundle, so no saved map state is restored. getMapAsync later runs
                // onMapReadyCallback.
                view.onCreate(Bundle())
                view.getMapAsync(onMapReadyCallback)
            }

            Lifecycle.Event.ON_START -> view.onStart()

            Lifecycle.Event.ON_STOP -> view.onStop()

            Lifecycle.Event.ON_DESTROY -> view.onDestroy()

            Lifecycle.Event.ON_RESUME -> view.onResume()

            Lifecycle.Event.ON_PAUSE -> view.onPause()

            else -> {}
        }
    }

    // For each state id, searches the algorithm's items one by one, then redraws and updates any
    // match. Ids with no item are skipped. A single cluster() call at the end refreshes the
    // markers.
    fun setCameraStates(states: Map<String, OnlineState>) {
        iconRenderer?.setCameraStates(states)
        states.keys.forEach { id ->
            val item = clusterManager?.algorithm?.items?.find { item ->
                item.id == id
            }
            item?.let {
                iconRenderer?.updateItem(it)
                clusterManager?.algorithm?.updateItem(it)
            }
        }
        clusterManager?.cluster()
    }

    fun setImage(bitmap: Bitmap?) {
        if (bitmap == null) return
        // Maps the bitmap onto a box with latitude 0..1 and longitude 0..aspect. Example: a
        // 2000×1000 image gives aspect 2.0, so the box spans longitude 0..2.
        val aspect = 1.0f * bitmap.width / bitmap.height
        val coords0 = LatLng(0.0, 0.0)
        val coords1 = LatLng(1.0, aspect.toDouble())
        val options = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
            .positionFromBounds(LatLngBounds(coords0, coords1))
            .zIndex(20f)
        tileOverlayFloor = googleMap?.addGroundOverlay(options)
        // Framing waits until the map has loaded, so the view has a size for newLatLngBounds.
        googleMap?.setOnMapLoadedCallback {
            adjustMap(coords0, coords1, false)
        }
    }

    fun setItems(items: List<BaseClusterItem>, targetId: String) {
        Timber.d("feix set items: ${items.size}")
        clusterManager?.clearItems()
        // Clustering after clearing removes the old markers even when the new list is empty.
        clusterManager?.cluster()

        // A matching target jumps to zoom 14. A single item is panned to at the current zoom.
        // Otherwise the camera frames the central group.
        if (items.isNotEmpty()) {
            clusterManager?.addItems(items)
            iconRenderer?.targetId = targetId
            if (items.any { it.id == targetId }) {
                val item = items.find {
                    it.id == targetId
                }
                item?.let {
                    adjustMap(it.position, 14f)
                }
            } else if (items.size == 1) {
                adjustMap(items.first().position)
            } else {
                adjustMap(findCoordsGroup(items), false)
            }
        }
    }

    fun setPointState(id: String, state: String) {
        iconRenderer?.setPointState(id, state)
    }

    fun setPointStates(states: Map<String, String>) {
        iconRenderer?.setPointStates(states)
    }

    fun setSource(source: GeoSource) {
        Timber.i("setSource: $source")
        // OSM uses MAP_TYPE_NONE with its own tile overlay. For other sources that overlay is
        // hidden rather than removed.
        mapType = when (source) {
            GeoSource.GoogleNormal -> GoogleMap.MAP_TYPE_NORMAL
            GeoSource.OSM -> {
                if (tileOverlayOsm == null) {
                    tileOverlayOsm = googleMap?.addTileOverlay(
                        TileOverlayOptions()
                            .tileProvider(OSMTileProvider(context))
                            .zIndex(-10f)
                    )
                }
                GoogleMap.MAP_TYPE_NONE
            }
            GeoSource.GoogleSatellite -> GoogleMap.MAP_TYPE_HYBRID
        }
        googleMap?.mapType = mapType
        tileOverlayOsm?.isVisible = source == GeoSource.OSM
        // OSM caps zoom at 19.9 and the Google types at 23.
        val maxZoom = if (source == GeoSource.OSM) {
            19.9f
        } else {
            23f
        }

        googleMap?.setMaxZoomPreference(maxZoom)
        val currentCoords = googleMap?.cameraPosition?.target ?: LatLng(0.0, 0.0)
        val currentZoom = googleMap?.cameraPosition?.zoom ?: 14f
        // Keeps the current view but clamps the zoom. Example: zoom 21 on satellite becomes 19.9
        // when switching to OSM.
        adjustMap(currentCoords, min(currentZoom, maxZoom))
    }

    // Frames the smallest box that holds both corners, with zero padding. The callback passed to
    // animateCamera ignores both outcomes.
    private fun adjustMap(coords0: LatLng, coords1: LatLng, animated: Boolean) {
        if (googleMap == null) return
        val builder = LatLngBounds.builder()
            .include(coords0)
            .include(coords1)
        if (animated) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(builder.build(), 0),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {}
                    override fun onCancel() {}
                }
            )
        } else {
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(builder.build(), 0),
            )
        }
    }

    // Fits the camera to the coordinates with a 40% margin
    private fun adjustMap(coords: Collection<LatLng>, animate: Boolean) {
        if (coords.isEmpty()) return
        val xs = coords.map { it.longitude }.sorted()
        val ys = coords.map { it.latitude }.sorted()
        // Example: longitudes 10.0..10.5 give dx 0.2, so the box spans longitude 9.8..10.7.
        val dx = (xs.last() - xs.first()) / 100.0 * 40
        val dy = (ys.last() - ys.first()) / 100.0 * 40
        val coords0 = LatLng(ys.last() + dy, xs.first() - dx)
        val coords1 = LatLng(ys.first() - dy, xs.last() + dx)
        adjustMap(coords0, coords1, animate)
    }

    private fun adjustMap(coords: LatLng, zoom: Float) {
        // Jumps straight to the point at the given zoom, with no animation.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(coords, zoom))
    }

    private fun adjustMap(coords: LatLng) {
        // Animates a pan to the point and keeps the current zoom.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(coords))
    }

}
