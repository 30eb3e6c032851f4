/*
 * Wraps a flow of nullable ObjectActions so that collecting it yields only the non-null values.
 * Each collect call subscribes to the upstream through a new ExecuteActionFilterCollector.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionFilterFlow(
    private val flow: Flow<ClientApi.ObjectActions?>,
) : Flow<ClientApi.ObjectActions> {

    override suspend fun collect(collector: FlowCollector<ClientApi.ObjectActions>) {
        flow.collect(
            ExecuteActionFilterCollector(
                collector = collector,
            )
        )
    }
}
