/*
 * Stores a String setting in Compose state for the lifetime of this instance; reset puts back
 * defaultValue.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf

class InMemoryStringSettingValueState(
    private val defaultValue: String
) : SettingValueState<String> {

    private val valueState = mutableStateOf(defaultValue)

    override fun reset() {
        value = defaultValue
    }

    override var value: String
        get() = valueState.value
        set(value) {
            // Writes the snapshot state, which every composable reading value observes.
            valueState.value = value
        }
}
