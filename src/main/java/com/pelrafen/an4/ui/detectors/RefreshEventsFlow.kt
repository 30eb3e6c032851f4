/*
 * Maps a flow of DetectorsSource signals to a flow of event lists; each collect subscribes
 * upstream through a new RefreshEventsCollector.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshEventsFlow(
    private val upstream: Flow<DetectorsSource>,
    private val model: DetectorsModel
) : Flow<List<BaseEvent>> {

    override suspend fun collect(collector: FlowCollector<List<BaseEvent>>) {
        upstream.collect(RefreshEventsCollector(collector, model))
    }
}
