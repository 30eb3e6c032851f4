/*
 * Turns every upstream emission into one list of events, fetched by calling refresh() on
 * model.eventsSource.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unchecked_cast")
class RefreshEventsCollector(
    private val collector: FlowCollector<List<BaseEvent>>,
    private val model: DetectorsModel
) : FlowCollector<DetectorsSource> {

    override suspend fun emit(value: DetectorsSource) {
        // The emitted source value itself is ignored, and a null eventsSource yields an empty
        // list.
        collector.emit(model.eventsSource?.refresh() ?: listOf())
    }
}
