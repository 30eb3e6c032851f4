/*
 * Forwards each upstream value only while the model's loaded end is strictly before the visible
 * end, re-read on every emission; equal ends block it.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadedEndBeforeVisibleEnd(
    private val upstream: Flow<Int>,
    private val model: CameraModel
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(object : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                if (model.loaded.end < model.getVisible().end) {
                    collector.emit(value)
                }
            }
        })
    }
}
