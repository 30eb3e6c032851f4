/*
 * Turns each emitted Client into the possibly null result of actions().objectActions() and passes
 * that result to the downstream collector.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionMapCollector(
    private val collector: FlowCollector<ClientApi.ObjectActions?>,
) : FlowCollector<Client> {

    override suspend fun emit(value: Client) {
        collector.emit(value.actions().objectActions())
    }
}
