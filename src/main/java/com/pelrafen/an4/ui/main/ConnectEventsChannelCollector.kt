/*
 * Turns each upstream client into its events channel and forwards it downstream.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import com.pelrafen.api.util.websockets.ChannelEvents
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectEventsChannelCollector<T>(
    private val collector: FlowCollector<ChannelEvents>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The unchecked cast throws `ClassCastException` when the value is not a `Client`.
        val events = (value as Client).events()
        // When the client has no events channel, nothing is emitted for that value and collection
        // continues with the next one.
        collector.emit(events.eventsChannel() ?: return)
    }
}
