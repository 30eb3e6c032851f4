/*
 * Renders the delete string as a single text element inside a row.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R

internal object ComposableSingletonsDialogEditConnectionDeleteLabel {
  @Composable
  fun invoke(
    rowScope: RowScope,
  ) {
    // The colour is fixed to Color.Red rather than read from MaterialTheme.
    Text(
      text = stringResource(R.string.delete),
      color = Color.Red
    )
  }
}
