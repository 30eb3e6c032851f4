package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

/**
 * Lists state.cloudDomains with a refresh control in the header and an info button on each row.
 * Clicking a row changes the cloud domain only if the row is enabled.
 */
@Composable
internal fun ColumnScope.DomainsDialogContent(
    state: MainState,
    model: MainModel,
    onAction: (action: AccountAction) -> Unit,
    showDialogDomains: MutableState<Boolean>
) = ModalListView(
    title = stringResource(R.string.domain),
    items = state.cloudDomains,
    content = { RefreshDomainsButton(state = state, onAction = onAction) },
    onItemClick = { item -> selectDomain(model = model, state = showDialogDomains, item = item) },
    icon = { id -> DomainInfoButton(id = id, onAction = onAction, showDialogDomains = showDialogDomains) }
)

/**
 * The state parameter is the domains dialog's visibility flag, not MainState.
 */
private fun selectDomain(model: MainModel, state: MutableState<Boolean>, item: MainState.ListItem) {
    // Clicks on disabled rows do nothing, and the dialog stays open.
    if (item.isEnabled) {
        state.value = false
        model.changeCloudDomain(item.id)
    }
}
