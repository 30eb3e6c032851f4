/*
 * Turns each Client from upstream into a DetectorsSource query built from the model's filter, sort
 * and smart-type state. That state is read when each client arrives, so filter changes made in
 * between apply to the next emission.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.FlowCollector

class DetectorsSourceCollector(private val collector: FlowCollector<DetectorsSource>,
                               private val model: DetectorsModel) : FlowCollector<Client>{
    override suspend fun emit(value: Client) {
        collector.emit(
            DetectorsSource(
                client = value,
                timeInterval = model.filterInterval.timeInterval(),
                loadSize = if (value.server.kind == ServerKind.Intellect && model.cameraId.isNotEmpty()) 500 else model.loadSize,
                cameraId = model.cameraId,
                eventTypeId = model.getEventTypeId(),
                detectorId = model.getDetectorId(),
                sortDirection = model.sortDirection,
                smartEventType = model.smartEventType
            )
        )
    }

}
