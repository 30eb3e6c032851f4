package com.pelrafen.an4.ui.camera

/**
 * Clears the edit mode while the edit state is on events and neither a slider place
 * nor the album layout is available.
 */
internal class EditModeReset(
    private val hasPlaceForSlider: Boolean,
    private val albumLayout: Boolean,
    private val stateEdit: CameraEditState,
    private val model: CameraModel,
) {
    /**
     * Only the events edit state is cleared; with a slider place or album layout nothing changes.
     */
    fun run() {
        if (!hasPlaceForSlider && !albumLayout) {
            if (stateEdit.isEvents) {
                model.editMode(null)
            }
        }
    }
}
