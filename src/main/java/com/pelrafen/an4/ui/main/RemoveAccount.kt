/*
 * Deletes an account or direct server together with its client and features. When it was the
 * active session, it also resets the main state and picks the next screen from how many entries
 * remain.
 */
package com.pelrafen.an4.ui.main

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.db.ServerSettingEntity
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.newRoot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Logs out of an account or direct connection: deletes it and, when it is the active one, ends the
 * session. Failures are logged and swallowed; after a throw, later steps such as the shortcut
 * disable are skipped.
 */
internal suspend fun MainModel.removeAccountAndSession(accountToBeRemoved: MainState.ListItem) {
    // Stays true only until a branch below compares the removed id with the active id stored in
    // prefs.
    var lastSessionIsDeleted = true
    try {
        val accountToBeRemovedId = accountToBeRemoved.id

        // Direct connections live only in the servers table and have a client cached under the
        // same id.
        if (!accountToBeRemoved.isCloudAccount) {
            db.servers().delete(accountToBeRemovedId)
            clientProvider.drop(accountToBeRemovedId)
            lastSessionIsDeleted = accountToBeRemovedId == prefs.serverId
        } else {
            db.accounts().delete(accountToBeRemovedId)
            // Removing a cloud account deletes only the cloud servers of this account.
            db.servers().getClouds()
                .filter { it.cloudAccountId == accountToBeRemovedId }
                .forEach { db.servers().delete(it.id) }
            lastSessionIsDeleted = accountToBeRemovedId == prefs.cloudAccountId
        }

        features.remove(accountToBeRemovedId)
        // Counted after the deletions, so only what remains is counted; for example, two entries
        // left gives 2 and leads to the forced accounts dialog.
        val accountCount = db.accounts().count() + db.servers().count()
        // State and navigation updates run in a separate coroutine on the main thread, so the
        // shortcut disable below may run before them.
        viewModelScope.launch(Dispatchers.Main) {
            showAccounts()
            if (lastSessionIsDeleted) {
                // -1 marks no active cloud account or server, matching the ids written into the
                // state below.
                prefs.cloudAccountId = -1
                prefs.serverId = -1

                serverSettings = ServerSettingEntity()
                buildMenu(serverSettings, isEditMode = false, serverId = -1)
                _state.value = state.value?.copy(
                    accounts = emptyList(),
                    connecting = Loading.Idle,
                    domainTitle = "",
                    accountTitle = "",
                    serverUrl = "",
                    cloudServerUrl = "",
                    loginProvider = LoginProvider.Unknown,
                    serverId = -1,
                    cloudId = -1
                )
                if (accountCount == 0) {
                    Timber.i("Removed last account. Show login view.")
                    clearMenu()

                    NavTarget.Login(canGoBack = false).also {
                        App.backstack?.newRoot(it)
                    }
                } else {
                    // More than one entry is left, so the user must pick one through the forced
                    // accounts dialog.
                    if (accountCount != 1) {
                        Timber.i("logout active connection")
                        _state.value = state.value?.copy(dalogAccounts = MainState.Dialog.FORCED)
                    } else {
                        Timber.i("One account left. Connect it automaticly.")
                        val acc = db.servers().get().firstOrNull()
                        // A cloudAccountId of -1 marks a direct server; anything else, including
                        // no server at all, goes to changeCloudDomain with the id or -1.
                        if (acc?.cloudAccountId == -1L) {
                            changeDirectAccount(acc.id)
                        } else {
                            changeCloudDomain(acc?.id ?: -1)
                        }

                    }
                }
            }
        }
        shortcutsManager.disableAccountShortcut(accountToBeRemovedId.toString())
    } catch (t: Throwable) {
        Timber.e(t, "Account deletion failed")
    }
}
