/*
 * Completes the review of a given alert. Each upstream value is cast to the alerts API, and a new
 * state is built from the caller's message and severity plus the alert's current reviewer and
 * state. The server's answer is then forwarded downstream as true or false.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertStateNbl
import com.pelrafen.model.axxonnext.events.EReviewerType
import com.pelrafen.model.axxonnext.events.ESeverity
import com.pelrafen.model.axxonnext.events.EState
import com.pelrafen.model.axxonnext.events.Severity
import kotlinx.coroutines.flow.FlowCollector

class CompleteAlertMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val item: EventItemModel,
    private val alert: Alert,
    private val message: String,
    private val severity: Severity
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        item.apply {
            val alerts = value as ClientApi.Alerts
            val alertState = AlertStateNbl()
            alertState.message = message
            alertState.name = ""
            // The reviewer is kept from the alert's current state.
            alertState.reviewer = alert.state().reviewer
            alertState.reviewerType = EReviewerType.RT_USER
            // Model enums map to API enums by position
            alertState.severity = ESeverity.entries.toTypedArray()[severity.ordinal]
            // The state uses the same positional mapping. For example, ordinal 2 picks the third
            // EState entry.
            alertState.state = EState.entries.toTypedArray()[alert.state().state.ordinal]
            // A null result counts as false.
            collector.emit(
                alerts.completeAlert(event.cameraId(), alert.id(), alertState) == true
            )
        }
    }
}
