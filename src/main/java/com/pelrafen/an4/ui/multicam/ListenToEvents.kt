/*
 * Turns a channel events source into a Flow of events by calling listen with true.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow

suspend fun listenToEvents(events: ChannelEvents): Flow<BaseEvent> {
    return events.listen(true)
}
