package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.FlowCollector

// Cuts each interval to the model's current time before passing it on.
class CameraModelOnArchiveStreamChosenCutToNowCollector(
    private val downstream: FlowCollector<TimeInterval>,
    private val cameraModel: CameraModel
) : FlowCollector<TimeInterval> {

    /**
     * now() is read on each emission, so every interval is cut at its own arrival time.
     */
    override suspend fun emit(value: TimeInterval) {
        downstream.emit(value.cutTo(cameraModel.now()))
    }
}
