/*
 * Collector that turns each incoming client into a pair of that client and the camera found by the
 * event's camera id, then passes the pair on.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.FlowCollector

class SetupGotoButtonsMapCollector<T>(
    private val unsafeFlow: FlowCollector<Pair<Client, Camera>>, private val eventItemModel: EventItemModel
) : FlowCollector<T> {

    /**
     * The value is cast to Client unchecked, so a non-Client value throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        (value as Client).let { client ->
            unsafeFlow.emit(
                Pair(
                    client,
                    client.configuration().cameraById(eventItemModel.event.cameraId())
                )
            )
        }
    }
}
