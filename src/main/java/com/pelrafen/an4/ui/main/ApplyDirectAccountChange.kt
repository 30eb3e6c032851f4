/*
 * Applies a switch to a direct (non-cloud) server account after its client has connected. It
 * clears every cloud-related selection, which means the cloud account id, the cloud domains, the
 * cloud URL and the login provider. It then marks the matching direct account as checked, fills
 * the title, URL and version from the connected server, and calls `showAccounts` before
 * `onConnected`.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.an4.utils.Flavor
import com.pelrafen.an4.utils.nameOrHost
import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.utils.ui.Loading
import timber.log.Timber

internal class ApplyDirectAccountChange(
    private val goStartRoute: Boolean,
    private val model: MainModel,
    private val serverId: Long,
) {
    suspend operator fun invoke(client: Client) {
        if (goStartRoute) {
            model.clearBackstack()
        }
        Timber.d("\t" + client.configuration().permission())
        model.prefs.serverId = serverId
        // A value of -1 marks that no cloud account is selected; `cloudId` in the state is reset
        // the same way below.
        model.prefs.cloudAccountId = -1L
        val directAccount = model.state.value!!.accounts.map {
            // A cloud account that shares the id stays unchecked. With a cloud account 5 and a
            // direct account 5 and `serverId` 5, only the direct one is checked.
            it.copy(isChecked = it.id == serverId && !it.isCloudAccount)
        }
        model._state.value = model.state.value?.copy(
            isCloudAccount = false,
            cloudDomains = emptyList(),
            accounts = directAccount,
            connecting = Loading.Success(client.server.name),
            domainsStatus = Loading.Idle,
            serverUrl = client.server.url?.host.toString(),
            cloudServerUrl = "",
            accountTitle = client.server.nameOrHost(),
            version = model.getVersionForDisplay(client.server),
            loginProvider = LoginProvider.Unknown,
            serverId = client.server.id,
            cloudId = -1L,
        )
        if (Flavor.isAxxon || Flavor.isItv) {
            model.loadServerFavicon(client)
        }
        model.showAccounts()
        model.onConnected(
            client = client,
            permissions = if (model.usePermissions) client.configuration()
                .permission() else GlobalPermissions(),
            goStartRoute = goStartRoute
        )
    }
}
