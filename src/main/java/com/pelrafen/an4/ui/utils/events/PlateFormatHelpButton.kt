/*
 * Draws a small help icon button that opens a dialog with the car plate format explanation. A
 * remembered boolean controls it. Clicking sets the flag true, so the if branch composes Dialog1.
 * Dismissing or cancelling sets it false, which removes the dialog from composition on the next
 * recomposition.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Size

/**
 * Each use of this lambda keeps its own remembered flag, so two buttons never open each other's
 * dialog.
 */
val PlateFormatHelpButton: @Composable () -> Unit = {
  val showExplanationDialog = remember { mutableStateOf(false) }
  IconButton(
    modifier = Modifier.size(Size.T),
    onClick = { showExplanationDialog.value = true },
    content = PlateFormatHelpIcon,
  )
  if (showExplanationDialog.value) {
    // Both onDismiss here and onCancel below clear the flag; if either path did not, the dialog
    // would stay composed.
    Dialog1(
      onDismiss = { showExplanationDialog.value = false },
    ) {
      Text(
        text = stringResource(id = R.string.car_plate_format_help),
        style = MaterialTheme.typography.bodyLarge,
      )
      DialogButtons(
        onCancel = { showExplanationDialog.value = false },
      )
    }
  }
}
