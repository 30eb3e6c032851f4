/*
 * Wraps a Client flow so that each collection passes upstream values through
 * LoadEventsFilterCollector, which keeps only AxxonNextClient instances.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LoadEventsFilter(
    private val upstream: Flow<Client>
) : Flow<Client> {

    override suspend fun collect(collector: FlowCollector<Client>) {
        upstream.collect(LoadEventsFilterCollector(collector))
    }
}
