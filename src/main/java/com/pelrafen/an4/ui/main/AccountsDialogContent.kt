/*
 * Fills a ModalListView with the account list, its top bar, the row click, labels, and per-row
 * actions and colors. Actions and colors are built from the same item and state, so entry i of one
 * matches entry i of the other. Row clicks close the dialog and switch account. Dismissal only
 * closes it.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

@Composable
internal fun ColumnScope.AccountsDialogContent(
    state: MainState,
    model: MainModel,
    onAction: (action: AccountAction) -> Unit,
    connectionToBeEdited: MutableState<MainState.ListItem?>,
    accountToBeShared: MutableState<MainState.ListItem?>,
    accountToBeRemoved: MutableState<MainState.ListItem?>
) = ModalListView(
    title = stringResource(R.string.account),
    items = state.accounts,
    content = { AccountsDialogTopBar(model = model, onAction = onAction) },
    onItemClick = { item -> selectAccount(model = model, item = item) },
    onDismiss = { hideAccountsDialog(model = model) },
    labels = { item -> ListItemActions(state, item) },
    actions = { item ->
        accountActions(
            listItem = item,
            state = state,
            connectionToBeEdited = connectionToBeEdited,
            accountToBeShared = accountToBeShared,
            accountToBeRemoved = accountToBeRemoved
        )
    },
    colors = { item -> accountColors(listItem = item, state = state) }
)

/**
 * Dismissing leaves the current account unchanged.
 */
private fun hideAccountsDialog(model: MainModel) {
    model.setDialogAccountsVisibility(false)
}

/**
 * The dialog is hidden before the switch starts, so it closes even if the model takes time to
 * change account.
 */
private fun selectAccount(model: MainModel, item: MainState.ListItem) {
    model.setDialogAccountsVisibility(false)
    // The same item.id is sent as accountId for cloud accounts and as serverId otherwise, so the
    // id's meaning depends on isCloudAccount.
    if (item.isCloudAccount) model.changeCloudAccount(accountId = item.id) else model.changeDirectAccount(
        serverId = item.id
    )
}
