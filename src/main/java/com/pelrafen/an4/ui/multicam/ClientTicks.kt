package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client
import com.pelrafen.api.util.timerFlow

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Emits the same client on every 100 ms timer tick.
internal fun clientTicks(client: Client): Flow<Client> {
    // The client is captured once, so ticks never pick up a newer client.
    return timerFlow(100.milliseconds)
        .map { client }
}
