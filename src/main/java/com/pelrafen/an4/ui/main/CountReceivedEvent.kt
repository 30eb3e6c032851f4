/*
 * Handles one received event: it notifies the client's alerts, if any, and then has the model
 * count the event.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import com.pelrafen.model.events.BaseEvent

private class CountReceivedEvent(
    private val client: Client,
    private val model: MainModel
) {
    suspend operator fun invoke(event: BaseEvent) {
        val alerts = client.alerts()
        alerts?.onEventReceived(event)
        // `countEvent` gets the alerts even when they are null.
        model.countEvent(event, alerts)
    }
}
