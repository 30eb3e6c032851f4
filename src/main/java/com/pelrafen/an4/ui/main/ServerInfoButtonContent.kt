/*
 * Shows an info button that sends AccountAction.ServerInfo carrying state.serverId, which is read
 * when the button is clicked.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.InfoButton

class ServerInfoButtonContent(
    private val onAction: (AccountAction) -> Unit,
    private val state: MainState
) {

    @Composable
    fun Content() {
        InfoButton(onClick = { serverInfoClick(state, onAction) })
    }

    companion object {

        private fun serverInfoClick(
            state: MainState,
            onAction: (AccountAction) -> Unit
        ) {
            onAction(AccountAction.ServerInfo(state.serverId))
        }
    }
}
