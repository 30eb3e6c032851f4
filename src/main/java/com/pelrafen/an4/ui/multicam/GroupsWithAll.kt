/*
 * Wraps a flow of container lists so that every list sent downstream starts with an element for
 * all cameras, built from the client.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.model.CamerasContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupsWithAll constructor(
    private val source: Flow<List<CamerasContainer>>,
    private val client: Client
) : Flow<List<CamerasContainer>> {
    override suspend fun collect(collector: FlowCollector<List<CamerasContainer>>) {
        // Each source list goes through GroupsWithAllCollector before it reaches the caller.
        source.collect(GroupsWithAllCollector(collector, client))
    }

}
