/*
 * Shared base for arming entries: id and name start empty, state DISARMED.
 */
package com.pelrafen.model

abstract class ArmingObject {
    var id = ""
    var name = ""
    var armState = ArmState.DISARMED
}
