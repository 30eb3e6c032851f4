/*
 * Passes every event from the upstream flow through CameraEventFilter, which receives the
 * downstream collector and the camera model.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventsFilterFlow(
    private val upstream: Flow<BaseEvent>,
    private val model: CameraModel
) : Flow<BaseEvent> {

    /**
     * A fresh filter is created for each collect call, so separate collectors do not share one.
     */
    override suspend fun collect(collector: FlowCollector<BaseEvent>) = upstream.collect(
        collector = CameraEventFilter(
            collector = collector,
            model = model,
        )
    )
}
