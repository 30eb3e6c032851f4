/*
 * Turns each client emitted upstream into that client's archive depth for one source and storage.
 * An empty interval is emitted when depth returns null, and each lookup happens as its client
 * arrives.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraModelOnArchiveStreamChosenDepthFlow(
    private val upstream: Flow<Client>,
    private val sourceId: String,
    private val storageId: String
) : Flow<TimeInterval> {

    override suspend fun collect(collector: FlowCollector<TimeInterval>) {
        upstream.collect(CameraModelOnArchiveStreamChosenDepthCollector(collector, sourceId, storageId))
    }
}
