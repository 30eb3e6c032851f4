/*
 * Resets the current state to the URL step, Idle loading and blank fields; a null state stays
 * null.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.utils.ui.Loading

internal fun LoginModel.resetLoginState() {
    _state.value = state.value?.copy(
        Step.URL,
        null,
        "",
        "",
        "",
        Loading.Idle,
    )
}
