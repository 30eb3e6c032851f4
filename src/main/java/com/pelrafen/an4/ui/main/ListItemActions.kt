/*
 * Builds the action labels shown for one account row, read from string resources.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

val ListItemActions: @Composable (
    state: MainState,
    listItem: MainState.ListItem,
) -> List<String> = { state, listItem ->
    ArrayList<String>().apply {
        if (!listItem.isCloudAccount) {
            if (!listItem.isChecked) add(stringResource(R.string.edit_server))
            add(stringResource(R.string.share))
        }
        // Delete is offered only while more than one account exists and the row is not checked.
        if (state.accounts.size > 1 && !listItem.isChecked) {
            add(stringResource(id = R.string.delete))
        }
    }
}
