/*
 * Puts an all-cameras element at the front of each incoming list and forwards the result.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.model.CamerasContainer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that add All camera element
 */
internal class GroupsWithAllCollector(
    private val collector: FlowCollector<List<CamerasContainer>>,
    private val client: Client
) : FlowCollector<List<CamerasContainer>> {

    override suspend fun emit(value: List<CamerasContainer>) {
        // Building a new list leaves the input untouched; for example, [g1, l1] is forwarded as
        // [all, g1, l1].
        val result = mutableListOf<CamerasContainer>()
        result.add(AllCamerasElement(client))
        result.addAll(value)
        collector.emit(result)
    }
}
