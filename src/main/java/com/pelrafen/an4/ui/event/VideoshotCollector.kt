/*
 * Pairs each upstream value, cast to Client, with the camera that its configuration returns for
 * the event's camera id.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.FlowCollector

class VideoshotCollector<T>(
        private val collector: FlowCollector<Pair<Client, Camera>>,
        private val event: BaseEvent
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a Client throws ClassCastException here and ends the collection.
        value as Client
        collector.emit(Pair(value, value.configuration().cameraById(event.cameraId())))
    }
}
