/*
 * Draws a Material checkbox inside a row, bound to a boolean setting; a click flips the stored
 * value and reports the result.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable

internal class PrefCheckboxContent(
    private val value: SettingValueState<Boolean>,
    private val onCheckedChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun RowScope.invoke() {
        Checkbox(
            checked = value.value,
            onCheckedChange = { toggleAndNotify(onCheckedChange, value, it) },
        )
    }

    /**
     * Writes the state before calling back, so the callback receives the value just stored.
     */
    companion object { private fun toggleAndNotify(function: (Boolean) -> Unit, state: SettingValueState<Boolean>, unused: Boolean) { state.value = !state.value; function.invoke(state.value) } }
}
