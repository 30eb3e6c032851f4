/*
 * Invoking it returns Unit at once and emits nothing to the collector.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.FlowCollector

private class SubscribeEventsStreamAction() {

    suspend operator fun invoke(collector: FlowCollector<List<Alert>>) = Unit
}
