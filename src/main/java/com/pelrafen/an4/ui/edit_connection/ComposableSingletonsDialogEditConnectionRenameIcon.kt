/*
 * Draws the rounded DriveFileRenameOutline icon from Iconz, with no accessibility label.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.material.icons.rounded.DriveFileRenameOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletonsDialogEditConnectionRenameIcon {
  @Composable
  fun invoke() {
    // No tint is given, so the icon follows the surrounding content colour.
    Icon(
      imageVector = Iconz.DriveFileRenameOutline,
      contentDescription = null
    )
  }
}
