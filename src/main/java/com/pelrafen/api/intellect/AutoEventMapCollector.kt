/*
 * Forwards every emitted value to an AutoEvent collector by casting it, so each value must be an
 * AutoEvent.
 */
package com.pelrafen.api.intellect

import com.pelrafen.model.AutoEvent
import kotlinx.coroutines.flow.FlowCollector

class AutoEventMapCollector<T>(
    private val collector: FlowCollector<AutoEvent>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(value as AutoEvent)
    }
}
