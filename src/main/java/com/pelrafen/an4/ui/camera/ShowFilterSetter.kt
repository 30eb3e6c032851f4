/*
 * Callback object that writes each received Boolean into the shared showFilter state.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState

internal class ShowFilterSetter(
    private val showFilter: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        showFilter.value = value
    }
}
