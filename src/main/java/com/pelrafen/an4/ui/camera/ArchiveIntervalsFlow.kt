/*
 * Adapts an upstream flow of clients into a flow of archive interval lists. Collecting it collects
 * the upstream once, and each upstream value triggers one intervals request through
 * ArchiveIntervalsCollector.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveIntervalsFlow(
    private val upstream: Flow<*>,
    private val archiveSourceId: String,
    private val loadingInterval: TimeInterval,
    private val model: CameraModel,
    private val archiveStorageId: String,
) : Flow<TimeIntervalList> {
    /**
     * Nothing runs until collect is called, and each call starts a new upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<TimeIntervalList>) {
        upstream.collect(
            ArchiveIntervalsCollector(
                collector,
                archiveSourceId = archiveSourceId,
                loadingInterval = loadingInterval,
                model, archiveStorageId = archiveStorageId
            )
        )
    }
}
