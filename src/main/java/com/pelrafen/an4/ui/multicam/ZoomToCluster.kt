/*
 * Fits the camera around a cluster's item locations and, if the map then sits at its maximum zoom,
 * passes the items to show.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.compose.CameraPositionState

internal suspend fun animateToCluster(
    cameraPositionState: CameraPositionState,
    cluster: Cluster<BaseClusterItem>,
    googleMap: GoogleMap?,
    show: (List<BaseClusterItem>) -> Unit
) {
    cameraPositionState.animate(
        adjustMap(cluster.locations())
    )
    // Exact float match after the animation; a null map never matches, so show is skipped.
    if (cameraPositionState.position.zoom == googleMap?.maxZoomLevel) {
        show(cluster.items.toList())
    }
}
