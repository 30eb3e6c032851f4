/*
 * Casts each upstream value to a client and forwards its server's username.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

class CheckAlertInProcessingMapCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException.
        val client = value as Client
        collector.emit(client.server.username)
    }
}
