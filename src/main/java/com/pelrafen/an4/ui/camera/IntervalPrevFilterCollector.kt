/*
 * Reduces each archive interval list to the single interval to step back to, judged against the
 * model's current time.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.FlowCollector

class IntervalPrevFilterCollector(
    private val collector: FlowCollector<TimeInterval>,
    private val model: CameraModel,
) : FlowCollector<TimeIntervalList> {
    // Emits the latest-starting non-empty interval that ends before the current time.
    override suspend fun emit(value: TimeIntervalList) {
        // If every interval is empty or ends at or after the current time, last() throws
        // NoSuchElementException out of emit.
        collector.emit(value.intervals
            .filter { !it.isEmpty() }
            .filter { it.end < model.getTime() }
            .sortedBy { it.begin }
            .last())
    }
}
