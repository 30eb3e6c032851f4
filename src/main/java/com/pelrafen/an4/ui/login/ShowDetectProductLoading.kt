/*
 * Clears the detected product and sets global loading to progress.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.utils.ui.Loading

internal fun LoginModel.showDetectProductLoading() {
    _state.value = state.value?.copy(
        product = null,
        globalLoading = Loading.Progress()
    )
}
