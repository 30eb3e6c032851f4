/*
 * Keeps an Int setting in memory through Compose mutable state, with reset restoring the
 * constructor default.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf

class InMemoryIntSettingValueState(
    private val defaultValue: Int
) : SettingValueState<Int> {

    private val valueState = mutableStateOf(defaultValue)

    override fun reset() {
        value = defaultValue
    }

    override var value: Int
        get() = valueState.value
        set(value) {
            // Under the default structural equality policy, assigning a value equal to the current
            // one does not trigger recomposition.
            valueState.value = value
        }
}
