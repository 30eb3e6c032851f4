/*
 * A flow of cluster item lists for one floor. Collecting it collects the upstream flow through
 * PlanModelShowMapItemsCollector, which emits one list per upstream value and requires that value
 * to be a Client.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.model.intellect.map.Floor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlanModelShowMapItemsMap(
    private val thisUnsafeTransform: Flow<Any?>,
    private val floor: Floor
) : Flow<List<PlanClusterItem>> {
    override suspend fun collect(collector: FlowCollector<List<PlanClusterItem>>) {
        thisUnsafeTransform.collect(
            PlanModelShowMapItemsCollector(
                collector,
                floor
            )
        )
    }
}
