/*
 * Renders the remove-account confirmation into a dialog column. It shows an error-tinted icon and
 * prompt text, centred in a full-width column, followed by cancel and confirm buttons. The account
 * awaiting removal lives in accountToBeRemoved. Cancel only clears that holder. Confirm passes the
 * held item to the model, then clears both that holder and connectionToBeEdited.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/** Modal Remove-Account confirmation. */
internal class RemoveAccountDialogContent(
    private val model: MainModel,
    private val accountToBeRemoved: MutableState<MainState.ListItem?>,
    private val connectionToBeEdited: MutableState<MainState.ListItem?>,
) {
    @Composable
    operator fun invoke(dialogColumn: ColumnScope) {
        // Running in the dialog's ColumnScope puts the buttons in the dialog column after the
        // inner Column.
        dialogColumn.run {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Iconz.Logout,
                    contentDescription = null,
                    modifier = Modifier.size(Size.ms),
                    tint = MaterialTheme.colorScheme.error
                )
                Text(
                    text = stringResource(R.string.account_remove_confirmation),
                    style = MaterialTheme.typography.titleLarge
                )
            }
            DialogButtons(
                onCancel = { accountToBeRemoved.value = null },
                onConfirm = {
                    confirmRemoveAccount(accountToBeRemoved, model, connectionToBeEdited)
                },
            )
        }
    }

    companion object {
        private fun confirmRemoveAccount(
            state: MutableState<MainState.ListItem?>,
            model: MainModel,
            connectionState: MutableState<MainState.ListItem?>,
        ) {
            // With null held, removeAccount is skipped, yet both holders below are still cleared.
            state.value?.let(model::removeAccount)
            // Cleared only after the model call has read it. Swapping these lines would hand the
            // model nothing.
            state.value = null
            // The edit holder is cleared too, so no edit target is left pointing at the removed
            // entry.
            connectionState.value = null
        }
    }
}
