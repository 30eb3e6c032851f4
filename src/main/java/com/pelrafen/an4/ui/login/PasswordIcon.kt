/*
 * Holds a parameterless composable lambda that draws Iconz.Password as a decorative icon, using
 * Icon's default tint.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal val PasswordIcon = @Composable {
    Icon(
        imageVector = Iconz.Password,
        contentDescription = null,
    )
}
