/*
 * Draws a cluster item's marker from the shared snapshot map, passing null to MarkerView when the
 * map holds no bitmap or loading failed.
 */
package com.pelrafen.an4.ui.multicam

import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.multicam.views.MarkerView
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem

internal class MarkerWithAzimutContent(
    private val snapshots: Map<String, Bitmap?>,
    private val item: BaseClusterItem,
) {
    @Composable
    operator fun BoxScope.invoke() {
        MarkerView(bitmap = snapshots[item.id])
    }
}
