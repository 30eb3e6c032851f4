/*
 * Gives a cluster manager the passed renderer and a non-hierarchical distance-based clustering
 * algorithm.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.view.ClusterRenderer

private suspend fun ClusterManager<BaseClusterItem>.configureClusterManager(
    renderer: ClusterRenderer<BaseClusterItem>
) {
    setRenderer(renderer)
    // Replaces whatever algorithm the manager held before.
    algorithm = NonHierarchicalDistanceBasedAlgorithm()
}
