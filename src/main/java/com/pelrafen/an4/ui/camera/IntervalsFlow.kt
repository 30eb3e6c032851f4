/*
 * Runs an archive interval query for each Client the upstream emits and sends each list it gets
 * back downstream. IntervalsFlowCollector does the query and receives the source id, bounds,
 * threshold level, storage id and camera model given here.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntervalsFlow(
    private val upstream: Flow<Client>,
    private val archiveSourceId: String,
    private val request: TimeInterval,
    private val model: CameraModel,
    private val level: ThresholdLevel,
    private val archiveStorageId: String
) : Flow<TimeIntervalList> {

    /**
     * Each Client emission repeats the query with the same bounds, source and storage, so a newly
     * emitted client produces a fresh list.
     */
    override suspend fun collect(collector: FlowCollector<TimeIntervalList>) = upstream.collect(
        collector = IntervalsFlowCollector(
            collector = collector,
            archiveSourceId = archiveSourceId,
            request = request,
            model = model,
            level = level,
            archiveStorageId = archiveStorageId,
        )
    )
}
