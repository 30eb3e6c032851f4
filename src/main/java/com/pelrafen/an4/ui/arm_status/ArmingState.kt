/*
 * Holds the arming screen's loading status, which starts as idle, and defines a shared group id
 * constant.
 */
package com.pelrafen.an4.ui.arm_status

import com.pelrafen.utils.ui.Loading

data class ArmingState(
    val loading: Loading = Loading.Idle
)

const val othersGroupId = "com.labs.view365.others_group_id"
