/*
 * Renders the rounded help glyph from Iconz with no content description; PlateFormatHelpButton
 * uses it as its content.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.material.icons.rounded.Help
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

val PlateFormatHelpIcon: @Composable () -> Unit = {
  Icon(imageVector = Iconz.Help, contentDescription = null)
}
