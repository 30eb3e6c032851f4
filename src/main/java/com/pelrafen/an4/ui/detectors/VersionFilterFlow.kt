/*
 * Wraps an upstream client flow so every collection passes its values through the minimum-version
 * filter collector.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VersionFilterFlow(private val upstream: Flow<Client>) : Flow<Client> {
    override suspend fun collect(collector: FlowCollector<Client>) {
        upstream.collect(VersionFilterCollector(collector))
    }
}
