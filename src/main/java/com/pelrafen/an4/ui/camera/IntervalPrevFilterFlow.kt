/*
 * Turns a flow of interval lists into a flow of single intervals by collecting upstream through
 * IntervalPrevFilterCollector, which picks one interval per list.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntervalPrevFilterFlow(
    private val flow: Flow<TimeIntervalList>,
    private val model: CameraModel,
) : Flow<TimeInterval> {
    override suspend fun collect(collector: FlowCollector<TimeInterval>) {
        flow.collect(IntervalPrevFilterCollector(collector, model))
    }
}
