package com.pelrafen.an4.ui.multicam

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.compose.CameraPositionState

private suspend fun CameraPositionState.zoomToCluster(
    cluster: Cluster<BaseClusterItem>,
    googleMap: MutableState<GoogleMap?>,
    showClusterDialogItems: MutableState<List<BaseClusterItem>>
) {
    animate(
        adjustMap(cluster.locations())
    )
    // Checked after the animation ends; at maximum zoom the cluster cannot split further, so its
    // items go to a dialog.
    if (position.zoom == googleMap.value?.maxZoomLevel) {
        showClusterDialogItems.value = cluster.items.toList()
    }
}
