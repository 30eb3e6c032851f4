/*
 * Immutable snapshot of the PIN screen, replaced through copy on each change in PinLockModel.
 */
package com.pelrafen.an4.ui.pin_lock

import com.pelrafen.utils.ui.Loading

data class PinLockState(
    val isSettingMode: Boolean = false,
    val loading: Loading = Loading.Idle,
    val settingState: PinSettingStatus = PinSettingStatus.UNKNOWN,
    val inputSize: Int = 0,
    val forgotPincode: Boolean = false
)
