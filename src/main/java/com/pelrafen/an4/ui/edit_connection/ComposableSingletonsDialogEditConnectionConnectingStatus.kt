/*
 * Draws a progress spinner followed by the connecting string, side by side as content placed
 * inside a row.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Size

internal object ComposableSingletonsDialogEditConnectionConnectingStatus {
  @Composable
  fun invoke(
    rowScope: RowScope,
  ) {
    // Size.T from the shared theme sets both width and height, so the spinner stays square.
    CircularProgressIndicator(
      modifier = Modifier.size(Size.T)
    )
    Text(
      text = stringResource(R.string.connecting)
    )
  }
}
