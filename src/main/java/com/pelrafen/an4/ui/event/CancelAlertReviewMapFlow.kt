/*
 * Turns an untyped upstream flow into a Boolean flow, so each upstream value runs one cancel call.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelAlertReviewMapFlow(
    private val flow: Flow<*>,
    private val item: EventItemModel
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The item is passed along so every value cancels the same event.
        flow.collect(
            CancelAlertReviewMapCollector(collector, item)
        )
    }
}
