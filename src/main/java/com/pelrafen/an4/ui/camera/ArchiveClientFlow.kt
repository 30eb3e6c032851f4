/*
 * Wraps an upstream flow so each value goes through IntervalsMapCollector, which checks the
 * archive source id before forwarding the value as a Client.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveClientFlow(
    private val upstream: Flow<*>,
    private val archiveSourceId: String,
) : Flow<Client> {
    override suspend fun collect(collector: FlowCollector<Client>) {
        upstream.collect(
            IntervalsMapCollector(collector, archiveSourceId = archiveSourceId)
        )
    }
}
