/*
 * Builds the list of per-row click handlers for an account entry in the accounts dialog; each
 * handler stores the clicked item in one of the three passed-in states. A local account that is
 * not checked gets edit, share and remove, in that order. A cloud account that is checked gets
 * none.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun accountActions(
    listItem: MainState.ListItem,
    state: MainState,
    connectionToBeEdited: MutableState<MainState.ListItem?>,
    accountToBeShared: MutableState<MainState.ListItem?>,
    accountToBeRemoved: MutableState<MainState.ListItem?>,
): List<(item: MainState.ListItem) -> Unit> =
    buildList {
        // Cloud accounts never get edit or share. A checked row loses only edit.
        if (!listItem.isCloudAccount) {
            if (!listItem.isChecked) {
                add { item -> connectionToBeEdited.value = item }
            }

            add { item -> accountToBeShared.value = item }
        }

        // Removal needs at least two accounts, so the last remaining account can't be removed.
        if (state.accounts.size > 1 && !listItem.isChecked) {
            add { item -> accountToBeRemoved.value = item }
        }
    }
