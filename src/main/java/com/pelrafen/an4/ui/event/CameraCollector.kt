/*
 * Resolves each emitted client to the event's camera by looking up the event's camera id in that
 * client's configuration and forwarding the result.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.events.BaseEvent

import kotlinx.coroutines.flow.FlowCollector

class CameraCollector(
    private val collector: FlowCollector<Camera>,
    private val event: BaseEvent
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        collector.emit(value.configuration().cameraById(event.cameraId()))
    }
}
