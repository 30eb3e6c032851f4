/*
 * Applies the initial-load gate to an upstream flow: collecting it collects upstream through a
 * fresh InitialLoadFilterCollector bound to the same model.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InitialLoadFilterFlow(
    private val upstream: Flow<BaseEvent>,
    private val model: DetectorsModel
) : Flow<BaseEvent> {

    override suspend fun collect(collector: FlowCollector<BaseEvent>) {
        upstream.collect(InitialLoadFilterCollector(collector, model))
    }
}
