/*
 * Models one list entry, either a group or a camera; arm state defaults to disarmed, and loading
 * is a var that can change after creation.
 */
package com.pelrafen.an4.ui.arm_status

import com.pelrafen.model.ArmState
import com.pelrafen.utils.ui.Loading

data class ListItem(
    val type: Type,
    val id: String,
    val name: String,
    val groupId: String = "",
    val armState: ArmState = ArmState.DISARMED,
    var loading: Loading,
) {
    enum class Type {
        Group,
        Camera
    }
}
