/*
 * Drops every event while model.initialLoad is true and forwards events unchanged once it is
 * false; the flag is checked for each event.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unchecked_cast")
class InitialLoadFilterCollector(
    private val collector: FlowCollector<BaseEvent>,
    private val model: DetectorsModel
) : FlowCollector<BaseEvent> {

    override suspend fun emit(value: BaseEvent) {
        if (!model.initialLoad) {
            collector.emit(value)
        }
    }
}
