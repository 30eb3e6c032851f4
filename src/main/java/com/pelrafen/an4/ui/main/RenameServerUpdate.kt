/*
 * Shows a renamed server as the account title, then refreshes the accounts.
 */
package com.pelrafen.an4.ui.main

internal fun MainModel.applyRenamedServer(name: String) {
    _state.value = state.value?.copy(accountTitle = name)
    showAccounts()
}
