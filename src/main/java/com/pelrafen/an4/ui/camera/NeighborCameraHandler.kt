package com.pelrafen.an4.ui.camera

internal class NeighborCameraHandler(
    private val model: CameraModel,
) : (Int) -> Unit {
    /**
     * Passes direction unchanged to goNeighborCamera; no range check happens here.
     */
    override fun invoke(direction: Int) {
        model.goNeighborCamera(direction)
    }
}
