/*
 * Draws the camera title with a stream chooser built from view, timeline and settings state, and
 * forwards each chosen stream to model.changeStream.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.Composable

class TopBarTitleStreamChooser(
    private val stateCamera: CameraViewState,
    private val stateTimeline: TimelineState,
    private val stateSettings: CameraSettingsState?,
    private val model: CameraModel
) {
    @Composable
    operator fun invoke() {
        // stateSettings must be non-null by the time this runs, because the force unwrap throws
        // NullPointerException otherwise.
        CameraTitleStreamChooser(
            cameraName = stateCamera.name,
            isArchive = stateTimeline.isArchive,
            streamsState = stateSettings!!,
            onChooseStream = { model.changeStream(it) }
        )
    }

}
