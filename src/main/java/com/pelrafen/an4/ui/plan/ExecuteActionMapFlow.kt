/*
 * Maps a flow of Client into a flow of nullable ObjectActions by collecting the upstream through
 * ExecuteActionMapCollector. Its output type matches the input that ExecuteActionFilterFlow
 * expects.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionMapFlow(
    private val flow: Flow<Client>,
) : Flow<ClientApi.ObjectActions?> {

    override suspend fun collect(collector: FlowCollector<ClientApi.ObjectActions?>) {
        flow.collect(
            ExecuteActionMapCollector(
                collector = collector,
            )
        )
    }
}
