/*
 * Time-filters an upstream event flow: each collect call feeds upstream values through a new
 * IntervalFilterCollector, emitting only detector events inside the model's interval.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntervalFilterFlow(
    private val upstream: Flow<BaseEvent>,
    private val model: DetectorsModel
) : Flow<DetectorEvent> {

    override suspend fun collect(collector: FlowCollector<DetectorEvent>) {
        upstream.collect(IntervalFilterCollector(collector, model))
    }
}
