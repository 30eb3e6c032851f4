/*
 * Collector that forwards, from each alert list, the alert whose id equals the event's id; a list
 * without one emits nothing.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.FlowCollector

class SubscribeEventsMapNotNullCollector<T>(
    private val unsafeFlow: FlowCollector<Alert>,
    private val eventItemModel: EventItemModel
) : FlowCollector<T> {

    /**
     * When several alerts share the id, firstOrNull emits only the first.
     */
    override suspend fun emit(value: T): Unit =
        (value as List<Alert>).firstOrNull { alert ->
            alert.id() == eventItemModel.event.id()
        }.let { alert ->
            if (alert != null) {
                unsafeFlow.emit(alert)
            }
        }
}
