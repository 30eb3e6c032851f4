/*
 * Forwards every detector event when model.getEventTypeId() returns -1; otherwise it forwards only
 * events whose type is in model.filterTypes.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unchecked_cast")
class TypeFilterCollector(
    private val collector: FlowCollector<DetectorEvent>,
    private val model: DetectorsModel
) : FlowCollector<BaseEvent> {

    override suspend fun emit(value: BaseEvent) {
        // A value that is not a DetectorEvent makes this cast throw.
        value as DetectorEvent
        if (model.getEventTypeId() == -1 || model.filterTypes.contains(value.type)) {
            collector.emit(value)
        }
    }
}
