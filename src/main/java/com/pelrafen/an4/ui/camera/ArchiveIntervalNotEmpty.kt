/*
 * Forwards each value of an upstream Int flow only when the model's archive interval is non-empty
 * at that moment; the value itself never affects the check.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveIntervalNotEmpty(
    private val upstream: Flow<Int>,
    private val model: CameraModel
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(object : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                if (!model.archiveInterval.isEmpty()) {
                    collector.emit(value)
                }
            }
        })
    }
}
