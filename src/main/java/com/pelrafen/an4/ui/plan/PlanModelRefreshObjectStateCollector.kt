/*
 * For each upstream value, which it casts to Client, it looks up the floor plan status of one id
 * and emits it, or an empty string.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

class PlanModelRefreshObjectStateCollector<T>(
    private val thisUnsafeFlow: FlowCollector<String>,
    private val id: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        with(value as Client) {
            // If floorPlan() returns null, the !! throws here.
            val result = floorPlan()!!.status(id).orEmpty()
            thisUnsafeFlow.emit(result)
        }
    }
}
