/*
 * Maps a Client flow to each client's server kind by collecting upstream through
 * ClientServerKindCollector.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerKindFlow(private val flow: Flow<Client>) : Flow<ServerKind> {
    override suspend fun collect(collector: FlowCollector<ServerKind>) {
        flow.collect(ClientServerKindCollector(collector))
    }
}
