/*
 * Flow wrapper that collects the upstream flow through a SetupGotoButtonsMapCollector, so each
 * client arrives downstream paired with the event's camera.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SetupGotoButtonsMapFlow(
    private val unsafeTransform: Flow<*>, private val eventItemModel: EventItemModel,
) : Flow<Pair<Client, Camera>> {
    override suspend fun collect(collector: FlowCollector<Pair<Client, Camera>>) {
        unsafeTransform.collect(SetupGotoButtonsMapCollector(collector, eventItemModel))
    }
}
