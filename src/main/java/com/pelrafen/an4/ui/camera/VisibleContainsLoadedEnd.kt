/*
 * Forwards each upstream value only while the model's visible range contains the loaded end,
 * re-checked on every emission; the value itself is not inspected.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleContainsLoadedEnd(
    private val upstream: Flow<Int>,
    private val model: CameraModel
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(object : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                if (model.getVisible().contains(model.loaded.end)) {
                    collector.emit(value)
                }
            }
        })
    }
}
