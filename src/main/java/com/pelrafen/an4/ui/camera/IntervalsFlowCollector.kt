/*
 * Queries one client's archive for intervals of a source and storage within the requested bounds,
 * and forwards the list it returns.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.FlowCollector

class IntervalsFlowCollector(
    private val collector: FlowCollector<TimeIntervalList>,
    private val archiveSourceId: String,
    private val request: TimeInterval,
    private val model: CameraModel,
    private val level: ThresholdLevel,
    private val archiveStorageId: String
) : FlowCollector<Client> {

    override suspend fun emit(value: Client) {
        // The limit is read from the model on every emit, so a change to it applies to later
        // queries. A null result emits nothing, and an exception from the query reaches the
        // collecting coroutine.
        value.archive().intervals(
            camId = archiveSourceId,
            bounds = request,
            limit = model.intervalWalkingCountLimit,
            thresholdLevel = level,
            storageId = archiveStorageId
        )?.let { collector.emit(it) }
    }
}
