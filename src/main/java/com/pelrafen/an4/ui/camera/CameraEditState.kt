/*
 * Records which camera feature is being edited. A null mode means editing is off, and each flag
 * tests for one mode.
 */
package com.pelrafen.an4.ui.camera

data class CameraEditState(
    val mode: Feature? = null,
) {
    val isActivated: Boolean
        get() = mode != null

    val isPtz: Boolean
        get() = mode == Feature.Telemetry

    val isDewarp: Boolean
        get() = mode == Feature.Dewarp

    val isEvents: Boolean
        get() = mode == Feature.Events
}
