/*
 * Adapts an alerts collector to accept clients, forwarding each client's alerts and throwing
 * RuntimeException when a client returns null.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi

import kotlinx.coroutines.flow.FlowCollector

class AlertsCollector(private val collector: FlowCollector<ClientApi.Alerts>) :
    FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        collector.emit(value.alerts() ?: throw RuntimeException())
    }
}
