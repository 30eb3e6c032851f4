/*
 * Picks the earliest non-empty interval that begins after the model's current time and emits only
 * that one.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.FlowCollector

class NextIntervalCollector(
    private val collector: FlowCollector<TimeInterval>,
    private val model: CameraModel
) : FlowCollector<TimeIntervalList> {

    /**
     * first() throws when no interval matches, which ends collection with an error. Example: at
     * time 100, intervals beginning at 50, 300 and 200 give 200.
     */
    override suspend fun emit(value: TimeIntervalList) = collector.emit(
        value = value.intervals.filterNot { it.isEmpty() }
            .filter { it.begin > model.getTime() }
            .sortedWith(comparator = Comparator(IntervalOrder)).first()
    )
}
