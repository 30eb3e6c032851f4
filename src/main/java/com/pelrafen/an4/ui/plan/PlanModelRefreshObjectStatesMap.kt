/*
 * A flow of status maps for all objects. Collecting it collects the upstream flow through
 * PlanModelRefreshObjectStatesCollector, which emits one map per upstream value.
 */
package com.pelrafen.an4.ui.plan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlanModelRefreshObjectStatesMap(
    private val thisUnsafeTransform: Flow<Any?>
) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        thisUnsafeTransform.collect(
            PlanModelRefreshObjectStatesCollector(
                collector
            )
        )
    }
}
