/*
 * Sealed set of account-screen actions; some carry a server id, list item, name or URL, others
 * carry nothing, and a when over them can be exhaustive.
 */
package com.pelrafen.an4.ui.main

import okhttp3.HttpUrl

sealed class AccountAction {
    class ServerInfo(val serverID: Long) : AccountAction()

    class Logout(val item: MainState.ListItem) : AccountAction()

    class DialogAccounts : AccountAction()

    class UpdateApp : AccountAction()

    /**
     * Leaving out connect gives true.
     */
    class RefreshDomains(
        val connect: Boolean = true
    ) : AccountAction()

    class Login : AccountAction()

    class Settings : AccountAction()

    class DialogDomains : AccountAction()

    class Rename(
        val name: String
    ) : AccountAction()

    class PinShortcut : AccountAction()

    class AuthTV(
        val httpUrl: HttpUrl
    ) : AccountAction()
}
