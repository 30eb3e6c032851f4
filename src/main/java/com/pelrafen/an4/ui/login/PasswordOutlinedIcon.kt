package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Draws the same Iconz.Password image as PasswordIcon and PasswordFieldIcon.
 */
internal val PasswordOutlinedIcon = @Composable {
    Icon(
        imageVector = Iconz.Password,
        contentDescription = null,
    )
}
