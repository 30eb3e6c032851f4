/*
 * Turns each interval list from upstream into a single next interval through
 * NextIntervalCollector, using the model's current time.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NextIntervalFlow(
    private val upstream: Flow<TimeIntervalList>,
    private val model: CameraModel
) : Flow<TimeInterval> {

    /**
     * A new collector is created for each collect call, so the time is read when each list
     * arrives.
     */
    override suspend fun collect(collector: FlowCollector<TimeInterval>) = upstream.collect(
        collector = NextIntervalCollector(
            collector = collector,
            model = model,
        )
    )
}
