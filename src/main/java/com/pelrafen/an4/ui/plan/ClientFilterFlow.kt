package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClientFilterFlow(
    private val upstream : Flow<Client>
) : Flow<Client> {
    /**
     * Each collect wraps the collector in a fresh PlanFloorFilterCollector, so no state carries over
     * between collections.
     */
    override suspend fun collect(collector: FlowCollector<Client>) {
        upstream.collect(
            PlanFloorFilterCollector(collector)
        )
    }
}
