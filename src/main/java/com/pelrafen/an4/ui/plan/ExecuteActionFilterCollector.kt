/*
 * Drops null ObjectActions values and forwards each non-null one unchanged to the wrapped
 * collector, so the downstream sees a non-null type.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionFilterCollector(
    private val collector: FlowCollector<ClientApi.ObjectActions>,
) : FlowCollector<ClientApi.ObjectActions?> {

    override suspend fun emit(value: ClientApi.ObjectActions?) {
        if (value != null) {
            collector.emit(value)
        }
    }
}
