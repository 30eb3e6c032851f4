/*
 * Stores the detected product in login state, copying its url into detectedUrl and marking global
 * loading as successful.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.an3.api.common.Product
import com.pelrafen.utils.ui.Loading

internal fun LoginModel.applyDetectedProduct(product: Product) {
    _state.value = state.value?.copy(
        product = product,
        detectedUrl = product.url,
        globalLoading = Loading.Success()
    )
}
