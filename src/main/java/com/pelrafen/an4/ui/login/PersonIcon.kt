/*
 * Holds a parameterless composable lambda that draws the Iconz.Person image as a decorative icon
 * with default tint.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal val PersonIcon = @Composable {
    Icon(
        imageVector = Iconz.Person,
        contentDescription = null,
    )
}
