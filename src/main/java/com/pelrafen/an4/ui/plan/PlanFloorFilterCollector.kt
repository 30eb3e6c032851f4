package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

/**
 * This filter cut off clients that does not have floor plan.
 */
internal class PlanFloorFilterCollector(
    private val collector: FlowCollector<Client>
) : FlowCollector<Client> {

    /**
     * Clients without a floor plan are dropped silently, and nothing is emitted for them.
     */
    override suspend fun emit(value: Client) {
        if (value.floorPlan() != null) {
            collector.emit(value)
        }
    }
}
