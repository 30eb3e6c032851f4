/*
 * Feeds every upstream value into EventsMapNotNullCollector, giving one cluster list per upstream
 * value for the fixed interval and the model's camera.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventsMapNotNullFlow(
    private val upstream: Flow<*>,
    private val interval: TimeInterval,
    private val model: CameraModel,
) : Flow<List<EventsClusterisator.Cluster>> {
    /**
     * Each collect call starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<EventsClusterisator.Cluster>>) {
        upstream.collect(
            EventsMapNotNullCollector(collector, interval = interval, model = model)
        )
    }
}
