/*
 * Turns each client into the detector list that its AxxonNext configuration holds for one source
 * id. An empty list is emitted when that source has no entry.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.CameraList
import kotlinx.coroutines.flow.FlowCollector

internal class DetectorsMapCollector(
    private val downstream: FlowCollector<List<CameraList.Detector>>,
    private val sourceId: String,
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        downstream.emit(
            (value.configuration() as AxxonNextConfiguration).detectors[sourceId] ?: listOf()
        )
    }
}
