/*
 * Adapts a ServerKind collector so it can collect Clients, passing on only each client's server
 * kind.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.FlowCollector

class ClientServerKindCollector(private val collector: FlowCollector<ServerKind>) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        collector.emit(value.server.kind)
    }

}
