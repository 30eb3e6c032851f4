/*
 * Lists three states for a camera feature: hidden, disabled or enabled.
 */
package com.pelrafen.an4.ui.camera

enum class CameraFeatureState {
    HIDDEN,
    DISABLED,
    ENABLED;
}
