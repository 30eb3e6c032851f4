package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.google.maps.android.compose.CameraPositionState

private suspend fun CameraPositionState.reportVisibleItems(
    items: List<CameraItem>,
    listener: GeoMap.Listener
) {
    // Skips reporting while the camera moves, so only settled positions get reported.
    if (isMoving) {
        return
    }

    val visibleRegion = projection?.visibleRegion
    val latLngBounds = visibleRegion?.latLngBounds
    // Only ids of cameras inside the visible bounds reach the listener; none before the map has a
    // projection.
    val visibleItems = items.filter { latLngBounds?.contains(it.location.toLatLng()) == true }
        .map { it.cameraId }
    listener.visibleItems(visibleItems)
}
