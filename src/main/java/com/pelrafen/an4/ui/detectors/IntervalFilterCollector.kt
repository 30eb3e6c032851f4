/*
 * Forwards a detector event only if the range from
 * model.filterInterval.timeInterval().extended(1000L) contains its time(); the range is rebuilt
 * for every event.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unchecked_cast")
class IntervalFilterCollector(
    private val collector: FlowCollector<DetectorEvent>,
    private val model: DetectorsModel
) : FlowCollector<BaseEvent> {

    override suspend fun emit(value: BaseEvent) {
        // A value that is not a DetectorEvent makes this cast throw.
        value as DetectorEvent
        if (model.filterInterval.timeInterval().extended(1000L)
                .contains(value.time())
        ) {
            collector.emit(value)
        }
    }
}
