/*
 * Adapts an untyped flow of clients into pairs of client and camera for one event. Each value goes
 * through VideoshotCollector, and each collect starts the upstream again.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoshotFlow(
        private val flow: Flow<Any>,
        private val event: BaseEvent
) : Flow<Pair<Client, Camera>> {

    override suspend fun collect(collector: FlowCollector<Pair<Client, Camera>>) {
        flow.collect(VideoshotCollector(collector, event))
    }
}
