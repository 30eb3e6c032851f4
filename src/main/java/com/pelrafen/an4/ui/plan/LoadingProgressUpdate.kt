package com.pelrafen.an4.ui.plan

import com.pelrafen.utils.ui.Loading

// Puts the plan state into loading mode for the chosen camera.
internal class LoadingProgressUpdate(
    private val model: PlanModel,
    private val cameraId: String
) {
    fun update() {
        // If state.value is null, copy is skipped and null is written back.
        model._state.value = model.state.value?.copy(
            loading = Loading.Progress(),
            liveCameraId = cameraId,
        )
    }
}
