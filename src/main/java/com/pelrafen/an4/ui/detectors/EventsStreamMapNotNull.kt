/*
 * Passes on only the items of an untyped flow that are DetectorEvent instances, leaving them
 * unchanged.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventsStreamMapNotNull(
    private val flow: Flow<*>
) : Flow<DetectorEvent> {
    override suspend fun collect(collector: FlowCollector<DetectorEvent>) {
        flow.collect(Collector(collector))
    }

    private class Collector<T>(
        private val collector: FlowCollector<DetectorEvent>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // For null or any other type, the safe cast gives null, so only this item is skipped.
            val event = value as? DetectorEvent ?: return
            collector.emit(event)
        }
    }
}
