/*
 * Turns a stream of values into archive interval lookups. Each value is cast to Client, and its
 * archive is queried for intervals over the fixed request using the model's walking count limit.
 * Non-null results are passed downstream.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.FlowCollector

class IntervalPrevArchiveCollector<T>(
    private val collector: FlowCollector<TimeIntervalList>,
    private val archiveSourceId: String,
    private val request: TimeInterval,
    private val model: CameraModel,
    private val level: ThresholdLevel,
    private val archiveStorageId: String,
) : FlowCollector<T> {
    /**
     * A value that is not a Client fails the cast with ClassCastException.
     */
    override suspend fun emit(value: T) {
        (value as Client).archive().intervals(
            archiveSourceId,
            request,
            model.intervalWalkingCountLimit,
            level,
            archiveStorageId
        )?.let { collector.emit(it) }
    }
}
