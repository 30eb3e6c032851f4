/*
 * Flow of detector lists for one source id. Each collection reads the upstream client flow through
 * a newly created detectors map collector.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.CameraList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DetectorsMapFlow(
    private val upstream: Flow<Client>,
    private val sourceId: String,
) : Flow<List<CameraList.Detector>> {
    override suspend fun collect(collector: FlowCollector<List<CameraList.Detector>>) {
        upstream.collect(DetectorsMapCollector(collector, sourceId))
    }
}
