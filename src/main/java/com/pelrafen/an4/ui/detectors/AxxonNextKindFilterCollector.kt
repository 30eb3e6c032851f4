/*
 * Forwards to the wrapped collector only those clients whose server is of the AxxonNext kind.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.FlowCollector

internal class AxxonNextKindFilterCollector(
    private val downstream: FlowCollector<Client>,
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        // Clients of any other kind are dropped without emission.
        if (value.server.kind == ServerKind.AxxonNext) {
            downstream.emit(value)
        }
    }
}
