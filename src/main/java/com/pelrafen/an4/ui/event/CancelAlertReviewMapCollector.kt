/*
 * Takes each upstream value as the alerts API and asks it to cancel the review of the item's
 * event.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.FlowCollector

class CancelAlertReviewMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val item: EventItemModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        item.apply {
            // A value of any other type throws ClassCastException here.
            val alerts = value as ClientApi.Alerts
            // A null result from the server counts as false.
            collector.emit(
                alerts.cancelAlert(event.cameraId(), event.id()) == true
            )
        }
    }
}
