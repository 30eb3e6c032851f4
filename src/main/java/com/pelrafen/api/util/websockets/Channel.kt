package com.pelrafen.api.util.websockets

import kotlinx.coroutines.flow.Flow

/**
 * A websocket channel to the server. Collecting [connection] opens it and keeps it open (with
 * reconnects) while collected; [send] writes an object as a JSON text frame, queued while closed.
 */
interface Channel {
    fun connection(): Flow<Unit>
    suspend fun send(data: Any)
}

/** The events channel: the server's events as they come. */
interface ChannelEvents : Channel {
    /**
     * With [withHistory], a new collector first gets the events already received (the latest
     * ones), then the new ones.
     */
    fun listen(withHistory: Boolean = false): Flow<com.pelrafen.model.events.BaseEvent>
}

/** The media channel: binary frames as they come. */
interface ChannelBytes : Channel {
    fun listen(): Flow<ByteArray>
}
