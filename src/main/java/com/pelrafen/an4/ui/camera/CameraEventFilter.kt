/*
 * Wraps a downstream collector and passes on only events whose cameraId() equals the model's
 * cameraId; other events are silently dropped.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CameraEventFilter(
    private val collector: FlowCollector<BaseEvent>,
    private val model: CameraModel
) : FlowCollector<BaseEvent> {
    override suspend fun emit(value: BaseEvent) {
        if (value.cameraId() == model.cameraId) {
            collector.emit(value)
        }
    }
}
