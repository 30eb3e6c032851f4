/*
 * Wraps an ObjectActions flow so that every collection collects the upstream again through a fresh
 * ActionsCollector, turning each upstream value into the action list for id.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi.ObjectActions
import com.pelrafen.model.intellect.IntellectAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionsFlow(
    private val upstream: Flow<ObjectActions?>,
    private val id: String
): Flow<List<IntellectAction>> {
    override suspend fun collect(collector: FlowCollector<List<IntellectAction>>) {
        upstream.collect(
            ActionsCollector(collector, id)
        )
    }
}
