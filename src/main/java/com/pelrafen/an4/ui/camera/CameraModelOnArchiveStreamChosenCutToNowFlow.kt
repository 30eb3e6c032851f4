/*
 * Wraps an upstream interval flow so that each collected interval is cut to the camera model's
 * current time, read at emit time, before it reaches the collector.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraModelOnArchiveStreamChosenCutToNowFlow(
    private val upstream: Flow<TimeInterval>,
    private val cameraModel: CameraModel
) : Flow<TimeInterval> {

    override suspend fun collect(collector: FlowCollector<TimeInterval>) {
        upstream.collect(CameraModelOnArchiveStreamChosenCutToNowCollector(collector, cameraModel))
    }
}
