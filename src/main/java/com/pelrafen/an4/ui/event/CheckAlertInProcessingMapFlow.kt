/*
 * Turns an untyped upstream flow into a String flow, with one username emitted for each upstream
 * value.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckAlertInProcessingMapFlow(
    private val flow: Flow<*>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(
            CheckAlertInProcessingMapCollector(collector)
        )
    }
}
