/*
 * Sends a collector two lists in turn: groups first, then layouts, each fetched from the client
 * with the noCache flag.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.model.CamerasContainer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Loads Groups and Layouts
 */
internal class GroupsLoader(private val client: Client, private val noCache: Boolean) {

    suspend operator fun invoke(collector: FlowCollector<List<CamerasContainer>>) {
        // A null groups result is sent as an empty list.
        collector.emit(client.groups().groups(noCache).orEmpty())
        // A missing layouts source or a null result is sent as an empty list, so the collector
        // still gets a second emission.
        collector.emit(client.layouts()?.layouts(noCache) ?: emptyList())
    }
}
