/*
 * Renders the test connection string as one plain text element in a row, with colour and style
 * left to the surrounding theme.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R

internal object ComposableSingletonsDialogEditConnectionTestConnectionLabel {
  @Composable
  fun invoke(
    rowScope: RowScope,
  ) {
    Text(
      text = stringResource(R.string.test_connection)
    )
  }
}
