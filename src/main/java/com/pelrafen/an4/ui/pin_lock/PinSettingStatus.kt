/*
 * Setting-mode outcomes produced by PinLockModel and stored in PinLockState.
 */
package com.pelrafen.an4.ui.pin_lock

enum class PinSettingStatus {
    UNKNOWN,
    SUCCESS,
    CONFIRM,
    RETRY,
    DISABLE,
}
