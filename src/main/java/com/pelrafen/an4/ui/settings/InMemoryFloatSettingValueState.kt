/*
 * Keeps a Float setting in memory as Compose state; nothing is persisted, and each new instance
 * starts from defaultValue.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf

class InMemoryFloatSettingValueState(
    private val defaultValue: Float
) : SettingValueState<Float>{

    private val valueState = mutableStateOf(defaultValue)

    override fun reset() {
        // Writes defaultValue through the setter, which triggers recomposition.
        value = defaultValue
    }

    override var value: Float
        get() = valueState.value
        set(value) {
            valueState.value = value
        }
}
