/*
 * Arming entry that groups cameras; members starts as an empty list.
 */
package com.pelrafen.model

class ArmingGroup: ArmingObject() {
    var members: List<ArmingCamera> = listOf()
}
