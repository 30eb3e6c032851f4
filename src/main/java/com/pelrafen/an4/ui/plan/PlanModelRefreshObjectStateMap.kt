/*
 * A flow of status strings for one id. Collecting it collects the upstream flow through
 * PlanModelRefreshObjectStateCollector, so each upstream value yields one status.
 */
package com.pelrafen.an4.ui.plan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlanModelRefreshObjectStateMap(
    private val thisUnsafeTransform: Flow<Any?>,
    private val id: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        thisUnsafeTransform.collect(
            PlanModelRefreshObjectStateCollector(
                collector,
                id
            )
        )
    }
}
