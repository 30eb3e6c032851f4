/*
 * Stores a newly loaded bitmap for a cluster item and makes the map redraw its marker. Below
 * Android R it calls updateItem; on R and later it removes the item, reclusters, waits, re-adds it
 * and reclusters again.
 */
package com.pelrafen.an4.ui.multicam

import android.graphics.Bitmap
import android.os.Build
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds

internal class SnapshotUpdater(
    private val clusterManager: ClusterManager<BaseClusterItem>?,
    private val item: BaseClusterItem,
    private val snapshots: MutableMap<String, Bitmap?>,
) {

    suspend operator fun invoke(bitmap: Bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Timber.w("fei use old safe updating")

            // Both branches bump tag and write the bitmap before the item is shown again, so the
            // redrawn marker reads the new snapshot.
            item.tag = item.tag + 1
            snapshots[item.id] = bitmap
            clusterManager?.updateItem(item)
        } else {
            // Take the item off the map, store the new snapshot, then put it back after a short delay
            clusterManager?.removeItem(item)

            clusterManager?.cluster()

            item.tag = item.tag + 1
            snapshots[item.id] = bitmap

            delay(200.milliseconds)

            clusterManager?.addItem(item)

            clusterManager?.cluster()
        }
    }
}
