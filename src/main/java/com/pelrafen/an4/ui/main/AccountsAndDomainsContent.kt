/*
 * Lays out the DomainViewVeriants block, one authorise button per Android TV connection, then a
 * column of account, settings and optional update buttons. Every button maps to an AccountAction
 * handed to onAction; nothing here changes state itself. isTvMode swaps the full AccountActions
 * block for a single logout button, and isUpdateAvailable adds an update button at the end. Unlike
 * AccountActionsMenu, these handlers have no dialog flag to clear.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ExitToApp
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

class AccountsAndDomainsContent(
    private val state: MainState,
    private val onAction: (AccountAction) -> Unit,
    private val isTvMode: Boolean,
    private val isUpdateAvailable: Boolean
) {

    @Composable
    fun Content() {
        DomainViewVeriants(state, onAction)

        // The whole group animates in or out as the list becomes non-empty or empty; each button
        // shows its connection's name and sends that connection's url.
        AnimatedVisibility(
            visible = state.androidTvConnections.isNotEmpty()
        ) {
            state.androidTvConnections.forEach {
                AccountActionTextButton(
                    onClick = { authTvClick(onAction, it) },
                    icon = Iconz.Add,
                    description = stringResource(id = R.string.authorise_androidtv_app),
                    text = it.name
                )
            }
        }

        Column {

            if (!isTvMode) {
                AccountActions(state, onAction)
            } else {
                // In TV mode logout is the only account action offered.
                AccountActionTextButton(
                    onClick = { logoutClick(state, onAction) },
                    icon = Iconz.ExitToApp,
                    description = stringResource(id = R.string.logout)
                )
            }

            AccountActionTextButton(
                onClick = { settingsClick(onAction) },
                icon = Iconz.Settings,
                description = stringResource(id = R.string.settings)
            )

            if (isUpdateAvailable) {
                // buttonColors gives this TextButton filled-button colors so it stands apart from
                // the plain buttons above it.
                TextButton(
                    onClick = { updateAppClick(onAction) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors()
                ) { Text(text = stringResource(id = R.string.update_app)) }
            }
        }
    }

    companion object {

        private fun authTvClick(
            onAction: (AccountAction) -> Unit,
            tv: MainState.ListItemTV
        ) {
            onAction(AccountAction.AuthTV(tv.url))
        }

        private fun logoutClick(
            state: MainState,
            onAction: (AccountAction) -> Unit
        ) {
            // Same id choice as the menu's logout: isCloudAccount true sends cloudId, false sends
            // serverId, but no dialog state is touched.
            val item = MainState.ListItem(
                id = if (state.isCloudAccount) state.cloudId else state.serverId,
                isCloudAccount = state.isCloudAccount
            )
            onAction(AccountAction.Logout(item))
        }

        private fun settingsClick(onAction: (AccountAction) -> Unit) {
            onAction(AccountAction.Settings())
        }

        private fun updateAppClick(onAction: (AccountAction) -> Unit) {
            onAction(AccountAction.UpdateApp())
        }
    }
}
