/*
 * Turns a client flow into an alerts flow by collecting the source through AlertsCollector, so a
 * client with null alerts aborts collection with an exception.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlertsFlow(private val source: Flow<Client>) : Flow<ClientApi.Alerts> {
    override suspend fun collect(collector: FlowCollector<ClientApi.Alerts>) {
        source.collect(AlertsCollector(collector))
    }
}
