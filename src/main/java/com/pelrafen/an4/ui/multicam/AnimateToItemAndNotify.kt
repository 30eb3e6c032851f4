/*
 * Animates the camera with the given update, then reports the item's id to the listener as a
 * map-item click.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.google.android.gms.maps.CameraUpdate
import com.google.maps.android.compose.CameraPositionState

internal suspend fun animateToClusterItem(
    cameraPositionState: CameraPositionState,
    cameraUpdate: CameraUpdate,
    listener: GeoMap.Listener,
    item: BaseClusterItem
) {
    cameraPositionState.animate(cameraUpdate)
    // Runs only after animate returns, so the listener hears of the click once the camera move has
    // ended.
    listener.onMapItemClick(item.id)
}
