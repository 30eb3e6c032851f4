package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The value a settings row shows and edits. The screens read the stored preference once, hand it
 * to a remembered state and write each change back to Prefs in their own callbacks.
 */
interface SettingValueState<T> {
    /** Goes back to the value the state was made with. */
    fun reset()

    var value: T
}

/**
 * Remembered for the composition, so a row keeps the user's choice across recompositions.
 */
@Composable
fun rememberBooleanSettingState(defaultValue: Boolean): SettingValueState<Boolean> =
    remember { InMemoryBooleanSettingValueState(defaultValue) }

@Composable
fun rememberIntSettingState(defaultValue: Int): SettingValueState<Int> =
    remember { InMemoryIntSettingValueState(defaultValue) }

@Composable
fun rememberStringSettingState(defaultValue: String): SettingValueState<String> =
    remember { InMemoryStringSettingValueState(defaultValue) }
