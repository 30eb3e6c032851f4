/*
 * Holds a parameterless composable lambda that draws the Iconz.Web image with no content
 * description.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.material.icons.rounded.Web
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal val WebIcon = @Composable {
    Icon(imageVector = Iconz.Web, contentDescription = null)
}
