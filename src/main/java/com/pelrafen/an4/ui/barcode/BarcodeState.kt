/*
 * Screen state, Serializable, defaulting to Idle loading and no tags.
 */
package com.pelrafen.an4.ui.barcode

import com.pelrafen.utils.ui.Loading
import java.io.Serializable

data class BarcodeState(
    val loading: Loading = Loading.Idle,
    val tags: Set<String> = setOf()
) : Serializable
