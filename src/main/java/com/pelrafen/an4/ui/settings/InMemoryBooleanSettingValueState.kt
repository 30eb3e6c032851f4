/*
 * Keeps a Boolean setting only in memory, backed by Compose state, so readers recompose whenever
 * it changes.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf

class InMemoryBooleanSettingValueState(private val defaultValue: Boolean) : SettingValueState<Boolean> {

    private val valueState = mutableStateOf(defaultValue)

    override fun reset() {
        // Goes through the property setter, so a reset also notifies observers.
        value = defaultValue
    }

    override var value: Boolean
        get() = valueState.value
        set(value) {
            valueState.value = value
        }
}
