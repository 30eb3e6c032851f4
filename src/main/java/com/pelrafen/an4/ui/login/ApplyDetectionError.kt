/*
 * Clears the product from login state and puts the connection error into global loading's error
 * state, leaving detectedUrl unchanged.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.api.util.ConnectionError
import com.pelrafen.utils.ui.Loading

internal fun LoginModel.applyDetectionError(connectionError: ConnectionError) {
    _state.value = state.value?.copy(
        product = null,
        globalLoading = Loading.Error(
            error = connectionError
        )
    )
}
