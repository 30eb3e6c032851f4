/*
 * Shows an info button for one domain row. A click closes the domains dialog and then reports a
 * ServerInfo action carrying that row's id.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.utils.InfoButton

@Composable
internal fun DomainInfoButton(
    id: Long,
    onAction: (action: AccountAction) -> Unit,
    showDialogDomains: MutableState<Boolean>
) {
    InfoButton(onClick = { showDomainInfo(onAction, id, showDialogDomains) })
}

private fun showDomainInfo(
    onAction: (action: AccountAction) -> Unit,
    id: Long,
    showDialogDomains: MutableState<Boolean>
) {
    // The domains dialog is closed first, so it is no longer shown when onAction handles
    // ServerInfo.
    showDialogDomains.value = false
    onAction(AccountAction.ServerInfo(serverID = id))
}
