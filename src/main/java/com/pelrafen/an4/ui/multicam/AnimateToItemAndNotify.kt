package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.google.android.gms.maps.CameraUpdate
import com.google.maps.android.compose.CameraPositionState

private suspend fun CameraPositionState.animateToItemAndNotify(
    cameraUpdate: CameraUpdate,
    listener: GeoMap.Listener,
    item: BaseClusterItem
) {
    // The click reaches the listener only after the camera animation completes.
    animate(cameraUpdate)
    listener.onMapItemClick(item.id)
}
