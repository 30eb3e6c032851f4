/*
 * For each upstream value, treated as a Client, requests detector events for the model's camera
 * within the interval and emits them converted to clusters.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.FlowCollector

internal class EventsMapNotNullCollector<T>(
    private val collector: FlowCollector<List<EventsClusterisator.Cluster>>,
    private val interval: TimeInterval,
    private val model: CameraModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val client = value as Client
        val list = client.events().detectors(
            interval.begin,
            interval.end,
            0,
            1000,
            model.cameraId,
            true,
            null,
            null
        )
        // A null result becomes an empty list rather than no emission, so each upstream value that
        // reaches this line yields exactly one list.
        collector.emit(list.orEmpty().map { EventsClusterisator.toCluster(it) })
    }
}
