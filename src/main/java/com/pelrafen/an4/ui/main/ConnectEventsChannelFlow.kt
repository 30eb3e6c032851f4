package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import com.pelrafen.api.util.websockets.ChannelEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of clients to a flow of their events channels. It delegates each collection to
 * `ConnectEventsChannelCollector`, so clients without a channel are skipped.
 */
private class ConnectEventsChannelFlow(
    private val upstream: Flow<Client>,
) : Flow<ChannelEvents> {
    override suspend fun collect(collector: FlowCollector<ChannelEvents>) {
        upstream.collect(ConnectEventsChannelCollector(collector))
    }
}
