/*
 * Draws a clickable icon that reflects a shared boolean flag and inverts it on each click, so
 * whoever holds the flag sees the change.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * The MutableState comes from the caller instead of being remembered here, so every reader of that
 * same state recomposes after a toggle.
 */
class PasswordVisibilityIcon(private val passwordVisible: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // True shows Visibility and false shows VisibilityOff; a click on a false flag sets it to
        // true and the icon switches to Visibility.
        Icon(
            imageVector = if (passwordVisible.value) Iconz.Visibility
            else Iconz.VisibilityOff,
            contentDescription = null,
            modifier = Modifier.clickable(onClick = { passwordVisible.value = !passwordVisible.value })
        )
    }
}
