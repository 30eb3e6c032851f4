package com.pelrafen.an4.ui.event

import android.graphics.Bitmap
import com.pelrafen.model.Bounds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SnapshotFlow(
    private val flow: Flow<Bitmap>,
    private val bounds: List<Bounds>?
) : Flow<Bitmap> {

    /**
     * Wraps the downstream collector in SnapshotCurveCollector with the bounds on every collection.
     */
    override suspend fun collect(collector: FlowCollector<Bitmap>) {
        flow.collect(SnapshotCurveCollector(collector, bounds))
    }
}
