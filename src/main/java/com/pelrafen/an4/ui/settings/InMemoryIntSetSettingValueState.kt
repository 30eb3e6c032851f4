/*
 * Holds a set-of-Int setting in Compose state, starting from and resetting to the given default
 * set.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf

class InMemoryIntSetSettingValueState(private val defaultValue: Set<Int>) : SettingValueState<Set<Int>>{
    private val valueState = mutableStateOf(defaultValue)

    override fun reset() {
        value = defaultValue
    }

    override var value: Set<Int>
        get() = valueState.value
        set(value) {
            // State notices only this assignment, not edits made inside the stored set.
            valueState.value = value
        }
}
