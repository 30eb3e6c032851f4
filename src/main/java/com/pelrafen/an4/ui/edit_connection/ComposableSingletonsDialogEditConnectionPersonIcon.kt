/*
 * Draws the rounded Person icon from Iconz, with no accessibility label.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletonsDialogEditConnectionPersonIcon {
  @Composable
  fun invoke() {
    // Without a contentDescription, screen readers pass over this icon entirely.
    Icon(
      imageVector = Iconz.Person,
      contentDescription = null
    )
  }
}
