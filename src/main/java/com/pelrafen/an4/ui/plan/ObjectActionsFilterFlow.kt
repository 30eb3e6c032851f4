/*
 * Removes null values from an ObjectActions flow while non-null values keep their order; each
 * collection collects upstream again through a new ObjectActionsFilterCollector.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi.ObjectActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectActionsFilterFlow(
    private val upstream: Flow<ObjectActions?>,
) : Flow<ObjectActions?> {
    override suspend fun collect(collector: FlowCollector<ObjectActions?>) {
        upstream.collect(
            ObjectActionsFilterCollector(collector)
        )
    }
}
