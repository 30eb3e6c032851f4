/*
 * Delegates to the model's showAccounts and does nothing else.
 */
package com.pelrafen.an4.ui.main

internal fun MainModel.showAccountsAfterImport() {
    showAccounts()
}
