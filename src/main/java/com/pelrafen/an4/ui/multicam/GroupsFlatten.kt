/*
 * Wraps a flow of list batches so that each batch reaches the downstream collector as one
 * flattened list.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.CamerasContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupsFlatten constructor(
    private val source: Flow<List<List<CamerasContainer>>>
) : Flow<List<CamerasContainer>> {
    override suspend fun collect(collector: FlowCollector<List<CamerasContainer>>) {
        // The source runs only when this flow is collected.
        source.collect(GroupsFlattenCollector(collector))
    }
}
