/*
 * Stores, as a value, a parameterless composable lambda drawing the Iconz.Password image with no
 * content description.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal val PasswordFieldIcon = @Composable {
    Icon(
        imageVector = Iconz.Password,
        contentDescription = null,
    )
}
