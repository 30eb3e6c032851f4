/*
 * Checks each upstream Client and then passes it on unchanged.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.FlowCollector

internal class IntervalsMapCollector(
    private val collector: FlowCollector<Client>,
    private val archiveSourceId: String,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val client = value as Client
        // A server that is not Intellect with an empty archive source id throws and ends
        // collection, while Intellect servers pass even when the id is empty.
        if (client.server.kind != ServerKind.Intellect && archiveSourceId.isEmpty()) {
            throw RuntimeException()
        }
        collector.emit(client)
    }
}
