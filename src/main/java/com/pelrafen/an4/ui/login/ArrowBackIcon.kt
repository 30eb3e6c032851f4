/*
 * Stores, as a value, a composable lambda that draws the back-arrow icon from Iconz.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal val ArrowBackIcon = @Composable {
    // A null description marks the icon as decorative, and the tint follows the theme's
    // onBackground color.
    Icon(
        imageVector = Iconz.ArrowBack,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onBackground,
    )
}
