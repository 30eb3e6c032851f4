/*
 * Forwards an event only when the model has no camera selected or the event's camera equals
 * model.cameraId, which is read again for each event.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unchecked_cast")
class CameraFilterCollector(
    private val collector: FlowCollector<DetectorEvent>,
    private val model: DetectorsModel
) : FlowCollector<BaseEvent> {

    override suspend fun emit(value: BaseEvent) {
        // A value that is not a DetectorEvent makes this cast throw.
        value as DetectorEvent
        if (model.cameraId.isEmpty() ||
            value.cameraId() == model.cameraId
        ) {
            collector.emit(value)
        }
    }
}
