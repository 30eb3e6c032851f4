/*
 * Exposes an events channel's connection signal as a flow of `Unit` through a callable object.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.util.websockets.ChannelEvents
import kotlinx.coroutines.flow.Flow

private class ChannelConnectionFlow {
    suspend operator fun invoke(events: ChannelEvents): Flow<Unit> =
        events.connection()
}
