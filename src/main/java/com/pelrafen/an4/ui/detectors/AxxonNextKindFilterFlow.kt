/*
 * Wraps an upstream client flow so each collection sends its values through a fresh AxxonNext kind
 * filter.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AxxonNextKindFilterFlow(private val upstream: Flow<Client>) : Flow<Client> {
    override suspend fun collect(collector: FlowCollector<Client>) {
        upstream.collect(AxxonNextKindFilterCollector(collector))
    }
}
