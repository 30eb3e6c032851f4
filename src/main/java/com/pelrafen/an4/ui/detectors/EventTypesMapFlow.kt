/*
 * Flow of smart event type containers for one source. It collects the upstream client flow through
 * a fresh collector, which reads the shared model again at each client emission.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventTypesMapFlow(
    private val upstream: Flow<Client>,
    private val sourceId: String,
    private val model: DetectorsModel
) : Flow<List<AxxonNextEventSmartType.Container>> {
    override suspend fun collect(collector: FlowCollector<List<AxxonNextEventSmartType.Container>>) {
        upstream.collect(EventTypesMapCollector(collector, sourceId, model))
    }
}
