/*
 * Resets the given Compose Boolean state to false, which recomposes its readers.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.runtime.MutableState

fun onCreateSearchDismiss(
    state: MutableState<Boolean>
) {
    state.value = false
}
