/*
 * Renders the account actions as a column of list items, each turning a click into an
 * AccountAction passed to onAction. Every click helper first writes false to the shared
 * showAccountActionsDialog state and only then dispatches, so the flag is already cleared when the
 * receiver runs. MainState decides which entries appear: switching needs more than one account,
 * adding a server always shows, the home-screen shortcut needs a successful connection on API 26
 * or higher, and logout needs a valid cloudId or serverId. Content is a ColumnScope extension, so
 * it must be called from inside a Column.
 */
package com.pelrafen.an4.ui.main

import android.os.Build
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ExitToApp
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin

/**
 * Holds no state of its own; the MutableState belongs to whoever shows the dialog, and this class
 * only ever writes false to it.
 */
class AccountActionsMenu(
    private val state: MainState,
    private val onAction: (AccountAction) -> Unit,
    private val showAccountActionsDialog: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.Content() {

        // Hidden with zero or one account, since there is nothing to switch to.
        if (state.accounts.size > 1) {
            ListItemPro(
                modifier = Modifier.padding(vertical = Margin.t),
                title = stringResource(id = R.string.switch_account),
                leadingContent = { Icon(imageVector = Iconz.AccountCircle, contentDescription = null) },
                onClick = { dialogAccountsClick(onAction, showAccountActionsDialog) }
            )
        }

        ListItemPro(
            modifier = Modifier.padding(vertical = Margin.t),
            title = stringResource(id = R.string.add_server),
            leadingContent = { Icon(imageVector = Iconz.Add, contentDescription = null) },
            onClick = { loginClick(onAction, showAccountActionsDialog) }
        )

        // Both checks must hold; any other Loading state hides the entry, and the SDK check keeps
        // it off devices below Android 8.0 (API 26), where pinned shortcuts were added.
        if ((state.connecting is Loading.Success) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ListItemPro(
                modifier = Modifier.padding(vertical = Margin.t),
                title = stringResource(R.string.add_to_home_screen),
                leadingContent = { Icon(imageVector = Iconz.Home, contentDescription = null) },
                onClick = { pinShortcutClick(onAction, showAccountActionsDialog) }
            )
        }

        // Either id passing valid() is enough to show logout; which of the two is actually sent is
        // decided separately in logoutClick.
        if (state.cloudId.valid() || state.serverId.valid()) {
            ListItemPro(
                modifier = Modifier.padding(vertical = Margin.t),
                title = stringResource(R.string.logout),
                color = MaterialTheme.colorScheme.errorContainer,
                leadingContent = { Icon(imageVector = Iconz.ExitToApp, contentDescription = null) },
                onClick = { logoutClick(state, onAction, showAccountActionsDialog) }
            )
        }
    }

    companion object {

        /**
         * Single place that writes the dialog flag; every click helper below calls it with false.
         */
        private fun setAccountActionsDialogShown(
            showDialog: MutableState<Boolean>,
            shows: Boolean
        ) {
            showDialog.value = shows
        }

        /**
         * The helpers live in the companion and get everything as parameters, so they read no
         * instance fields; each click creates a fresh action object.
         */
        private fun dialogAccountsClick(
            onAction: (AccountAction) -> Unit,
            showDialog: MutableState<Boolean>
        ) {
            setAccountActionsDialogShown(showDialog, false)
            onAction(AccountAction.DialogAccounts())
        }

        private fun loginClick(
            onAction: (AccountAction) -> Unit,
            showDialog: MutableState<Boolean>
        ) {
            setAccountActionsDialogShown(showDialog, false)
            onAction(AccountAction.Login())
        }

        private fun pinShortcutClick(
            onAction: (AccountAction) -> Unit,
            showDialog: MutableState<Boolean>
        ) {
            setAccountActionsDialogShown(showDialog, false)
            onAction(AccountAction.PinShortcut())
        }

        private fun logoutClick(
            state: MainState,
            onAction: (AccountAction) -> Unit,
            showDialog: MutableState<Boolean>
        ) {
            // For a cloud account logout targets cloudId, otherwise serverId. isCloudAccount repeats
            // the same check so the receiver knows which kind of id it got.
            val item = MainState.ListItem(
                id = if (state.isCloudAccount) state.cloudId else state.serverId,
                isCloudAccount = state.isCloudAccount
            )
            // Cleared before onAction, the same order used by every other helper here.
            setAccountActionsDialogShown(showDialog, false)
            onAction(AccountAction.Logout(item))
        }
    }
}
