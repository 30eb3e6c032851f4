/*
 * Wraps a Flow of Client so that collecting it yields TimeIntervalList results. Nothing runs until
 * collect is called; then each client from upstream becomes an interval lookup through a new
 * IntervalPrevArchiveCollector.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntervalPrevArchiveFlow(
    private val flow: Flow<Client>,
    private val archiveSourceId: String,
    private val request: TimeInterval,
    private val model: CameraModel,
    private val level: ThresholdLevel,
    private val archiveStorageId: String,
) : Flow<TimeIntervalList> {
    override suspend fun collect(collector: FlowCollector<TimeIntervalList>) {
        // Suspends until the upstream flow completes, running one lookup per client in upstream
        // order.
        flow.collect(
            IntervalPrevArchiveCollector(
                collector,
                archiveSourceId,
                request,
                model,
                level,
                archiveStorageId
            )
        )
    }
}
