/*
 * Forwards only AxxonNextClient values to the wrapped collector and silently drops every other
 * Client, so downstream sees a filtered stream.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.axxonnext.AxxonNextClient
import com.pelrafen.api.common.Client

import kotlinx.coroutines.flow.FlowCollector

internal class LoadEventsFilterCollector(
    private val collector: FlowCollector<Client>
) : FlowCollector<Client> {

    override suspend fun emit(value: Client) {
        if (value is AxxonNextClient) {
            collector.emit(value)
        }
    }
}
