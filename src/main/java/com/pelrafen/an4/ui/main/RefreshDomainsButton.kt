/*
 * Shows the domain refresh control for the domains dialog header. While state.domainsStatus is
 * Loading.Progress it shows a spinner. Otherwise it shows a refresh icon button that reports
 * RefreshDomains. Both use Size.s, so the header keeps its size when one replaces the other.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Size

@Composable
internal fun RefreshDomainsButton(state: MainState, onAction: (action: AccountAction) -> Unit) {
    // During Progress the button is replaced by the spinner, so no second refresh can be sent from
    // here until the status changes.
    when (state.domainsStatus) {
        is Loading.Progress -> CircularProgressIndicator(modifier = Modifier.size(Size.s))
        else -> IconButton(
            onClick = { refreshDomains(onAction = onAction) },
            modifier = Modifier.size(Size.s),
            content = { Icon(Icons.Default.Refresh, stringResource(R.string.refresh)) }
        )
    }
}

private fun refreshDomains(onAction: (action: AccountAction) -> Unit) {
    // connect is always false from this button.
    onAction(AccountAction.RefreshDomains(connect = false))
}
