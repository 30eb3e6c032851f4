/*
 * Derives a nullable ObjectActions flow from a Client flow, one value per Client, by collecting
 * upstream through a fresh ObjectActionsCollector on every collection.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi.ObjectActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectActionsFlow(
    private val upstream: Flow<Client>
) : Flow<ObjectActions?> {
    override suspend fun collect(collector: FlowCollector<ObjectActions?>) {
        upstream.collect(
            ObjectActionsCollector(collector)
        )
    }
}
