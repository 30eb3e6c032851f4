/*
 * Handles a failed snapshot flow by logging the error and recording a null snapshot for the item.
 */
package com.pelrafen.an4.ui.multicam

import android.graphics.Bitmap
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class SnapshotErrorHandler(
    private val item: BaseClusterItem,
    private val snapshots: MutableMap<String, Bitmap?>,
) {

    operator fun invoke(collector: FlowCollector<in Bitmap>, e: Throwable) {
        Timber.e(e, "error load snapshot, id=${item.id}")
        // The key now exists with a null value, so SnapshotLoader will not request this id again.
        snapshots[item.id] = null
    }
}
