/*
 * Streams events from the client's events channel as a Flow, telling the listener it is waiting
 * when collection starts and dropping events outside the source and type filters.
 */
package com.pelrafen.an4.utils.periodic_updater

import com.pelrafen.api.common.Client
import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onStart

class EventsUpdaterWS(val client: Client): EventsReceiver<BaseEvent> {

    override var listener: EventsReceiver.Listener<BaseEvent>? = null
    override var periodMs: Long = 0
    /**
     * An empty collection turns that filter off; otherwise only matching events pass.
     */
    override var filterBySources: Collection<String> = emptySet()
    override var filterByTypes: Collection<String> = emptySet()

    /**
     * Filters are read for each event, so reassigning them affects a flow already being collected.
     */
    override fun updates(): Flow<BaseEvent> {
        return client.events().eventsChannel().listen()
            .onStart { listener?.onWaiting() }
            .filter { filterBySources.isEmpty() || filterBySources.contains(it.cameraId()) }
            .filter{ filterByTypes.isEmpty() || filterByTypes.contains(it.type) }
    }
}
