/*
 * Flow wrapper that collects the upstream alert-list flow through
 * SubscribeEventsMapNotNullCollector, so collectors receive only alerts matching the event's id.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscribeEventsMapNotNullFlow(
    private val unsafeTransform: Flow<List<Alert>>,
    private val eventItemModel: EventItemModel
) : Flow<Alert> {

    override suspend fun collect(collector: FlowCollector<Alert>) {
        unsafeTransform.collect(SubscribeEventsMapNotNullCollector(collector, eventItemModel))
    }
}
