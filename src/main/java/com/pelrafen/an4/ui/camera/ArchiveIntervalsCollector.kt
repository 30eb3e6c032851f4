/*
 * Turns each upstream value, cast to Client, into one archive-intervals request for the given
 * source, interval and storage, and forwards the result downstream.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveIntervalsCollector(
    private val collector: FlowCollector<TimeIntervalList>,
    private val archiveSourceId: String,
    private val loadingInterval: TimeInterval,
    private val model: CameraModel,
    private val archiveStorageId: String,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a Client makes this cast throw, which ends collection.
        val client = value as Client
        // A null result emits nothing, so that upstream value produces no downstream item.
        client.archive().intervals(
            archiveSourceId,
            loadingInterval,
            model.intervalWalkingCountLimit,
            model.loadableLevel.smaller(),
            archiveStorageId
        )?.let { collector.emit(it) }
    }
}
