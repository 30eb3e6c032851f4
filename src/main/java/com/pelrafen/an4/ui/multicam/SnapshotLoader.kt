/*
 * Starts a snapshot load for a cluster item. The image flow runs on the IO dispatcher, each
 * emitted bitmap goes to SnapshotUpdater, and any error goes to SnapshotErrorHandler. All of them
 * share one snapshot map keyed by item id.
 */
package com.pelrafen.an4.ui.multicam

import android.graphics.Bitmap
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.utils.ui.theme.Size
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SnapshotLoader(
    private val snapshots: MutableMap<String, Bitmap?>,
    private val item: BaseClusterItem,
    private val imageLoader: ImageLoader,
    private val prefs: Prefs,
    private val coroutineScope: CoroutineScope,
    private val dencity: Float,
    private val clusterManager: ClusterManager<BaseClusterItem>?,
) {
    private val updater = SnapshotUpdater(clusterManager = clusterManager, item= item, snapshots=snapshots)
    private val errorHandler = SnapshotErrorHandler(item=item, snapshots=snapshots)

    operator fun invoke() {
        // Any present key, including a null left by a failed load, skips the request. The key is
        // only written once a bitmap or an error arrives, so calls made before then still launch
        // another load.
        if (!snapshots.containsKey(item.id)) {
            // The requested pixel size is Size.L.value times dencity, truncated to an Int; for
            // example, 40 at density 2.5 gives 100.
            imageLoader.getLive(
                prefs.serverId,
                item.id,
                (Size.L.value * dencity).toInt()
            ).flowOn(Dispatchers.IO)
                .onEach { bitmap -> updater(bitmap) }
                .catch { errorHandler(this, it) }
                .launchIn(coroutineScope)
        }
    }
}
