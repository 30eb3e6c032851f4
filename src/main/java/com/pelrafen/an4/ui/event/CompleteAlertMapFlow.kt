/*
 * Binds an upstream flow to the alert, message and severity. Collecting it runs one completeAlert
 * call per upstream value and emits each Boolean outcome.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.Severity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompleteAlertMapFlow(
    private val flow: Flow<Any?>,
    private val item: EventItemModel,
    private val alert: Alert,
    private val message: String,
    private val severity: Severity
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            CompleteAlertMapCollector(collector, item, alert, message, severity)
        )
    }
}
