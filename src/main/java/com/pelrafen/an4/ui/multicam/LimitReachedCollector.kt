/*
 * Forwards a value only when it is true and the multicam live limit info preference is on.
 */
package com.pelrafen.an4.ui.multicam

import kotlinx.coroutines.flow.FlowCollector

internal class LimitReachedCollector constructor(
    private val collector: FlowCollector<Boolean>,
    private val model: MulticamModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The preference is read on each emission, so a change to it applies to the next value.
        if (value && model.prefs.multicamLiveLimitShowInfo) {
            collector.emit(value)
        }
    }
}
