/*
 * Like the single-id collector, but it emits the status map for all objects; a null map becomes
 * empty.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

class PlanModelRefreshObjectStatesCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Map<String, String>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        with(value as Client) {
            val result = floorPlan()!!.status().orEmpty()
            thisUnsafeFlow.emit(result)
        }
    }
}
