/*
 * Camera arming entry adding active and enabled flags, both false initially.
 */
package com.pelrafen.model

class ArmingCamera: ArmingObject() {
    var active = false
    var enabled = false
}
