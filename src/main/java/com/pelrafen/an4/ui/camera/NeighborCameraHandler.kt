package com.pelrafen.an4.ui.camera

internal class NeighborCameraHandler(
    private val model: CameraModel,
) : (Int) -> Unit {
    /**
     * Passes p1 unchanged to goNeighborCamera; no range check happens here.
     */
    override fun invoke(p1: Int) {
        model.goNeighborCamera(p1)
    }
}
