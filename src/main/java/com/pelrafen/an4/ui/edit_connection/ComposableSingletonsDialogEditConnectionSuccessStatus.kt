/*
 * Shows a check-circle icon tinted with the theme's primary colour, then the success string, as
 * content inside a row.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletonsDialogEditConnectionSuccessStatus {
  @Composable
  fun invoke(
    rowScope: RowScope,
  ) {
    // With a null contentDescription, screen readers skip the icon and read only the success text
    // that follows it.
    Icon(
      imageVector = Iconz.CheckCircleOutline,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
    Text(
      text = stringResource(R.string.success)
    )
  }
}
