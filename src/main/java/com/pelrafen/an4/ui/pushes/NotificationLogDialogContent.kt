/*
 * Renders the body of the dialog that shows one logged push: the push's text form, then a confirm
 * button that closes the dialog by clearing the shared visibility flag.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.model.push.PushEvent
import com.pelrafen.utils.ui.DialogButtons

@Composable
internal fun ColumnScope.NotificationLogDialogContent(
    currentShownPush: MutableState<PushEvent>,
    showPushInDialog: MutableState<Boolean>
) {
    // Each pipe in the push's string form becomes a line break, so its fields show one per line.
    Text(
        text = currentShownPush.value.toString().replace("|", "\n")
    )
    // OK only clears the flag; the shown push keeps its last value.
    DialogButtons(
        onConfirm = { showPushInDialog.value = false }
    )
}
