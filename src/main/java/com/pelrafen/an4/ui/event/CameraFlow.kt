/*
 * Maps a client flow to the camera named by the event; each collect starts a fresh collection of
 * the source through CameraCollector.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.events.BaseEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraFlow(private val source: Flow<Client>, private val event: BaseEvent) : Flow<Camera> {
    override suspend fun collect(collector: FlowCollector<Camera>) {
        source.collect(CameraCollector(collector, event))
    }
}
