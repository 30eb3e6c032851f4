package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.FlowCollector

// Replaces each client with the archive depth of the given source and storage.
class CameraModelOnArchiveStreamChosenDepthCollector(
    private val downstream: FlowCollector<TimeInterval>,
    private val sourceId: String,
    private val storageId: String
) : FlowCollector<Client> {

    /**
     * Each client makes one depth request. Emission suspends until it returns, and its exceptions
     * reach the collector.
     */
    override suspend fun emit(value: Client) {
        downstream.emit(value.archive().depth(sourceId, storageId) ?: TimeInterval.empty())
    }
}
