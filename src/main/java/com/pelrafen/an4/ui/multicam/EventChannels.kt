/*
 * Maps a stream of clients to their event channels, skipping any client whose server is not
 * isAxxonNext.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.api.util.websockets.ChannelEvents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal fun Flow<Client>.eventsChannels(): Flow<ChannelEvents> =
    filter { it.server.isAxxonNext }
        .map { it.events().eventsChannel() }
