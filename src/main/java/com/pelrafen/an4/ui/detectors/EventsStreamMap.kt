/*
 * Wraps an untyped flow so that each collected item is cast to DetectorEvent, given a display type
 * name and a camera name, and passed downstream. The type name is the name of the first smart
 * event type container whose event types include the enum entry matching the event's type string;
 * otherwise the raw type string is kept.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventsStreamMap(
    private val flow: Flow<*>,
    private val model: DetectorsModel,
    private val client: Client,
) : Flow<DetectorEvent> {
    override suspend fun collect(collector: FlowCollector<DetectorEvent>) {
        flow.collect(EventsStreamMap.Collector(collector, model, client))
    }

    private class Collector<T>(
        private val collector: FlowCollector<DetectorEvent>,
        private val model: DetectorsModel,
        private val client: Client
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // An item that is not a DetectorEvent, including null, makes this cast throw and ends
            // collection.
            val event = value as DetectorEvent
            val eventType = AxxonNextEventType
                .entries.firstOrNull { it.name == event.type }

            val typeName = model.smartEventType?.containers
                ?.firstOrNull { it.eventTypes.contains(eventType) }?.name
                ?: event.type

            // The event object itself is changed before it is emitted.
            event.typeName = typeName
            event.entityName = client.configuration().cameraById(event.cameraId()).name

            collector.emit(event)
        }
    }
}
