/*
 * Applies a switch to a cloud domain once its client has connected, recording the chosen server id
 * in preferences and in the UI state before handing the client to the model's connection handling.
 * The steps run in a fixed order: optional back-stack clearing, preference write, state update,
 * `onConnected`, then the favicon load on certain flavors.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.an4.utils.Flavor
import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.utils.ui.Loading

internal class ApplyCloudDomainChange(
    private val goStartRoute: Boolean,
    private val model: MainModel,
    private val serverId: Long,
) {
    suspend operator fun invoke(client: Client) {
        if (goStartRoute) {
            model.clearBackstack()
        }
        model.prefs.serverId = serverId
        // Only the domain whose id equals `serverId` ends up checked. For domains 3 and 7 with
        // `serverId` 7, domain 7 becomes checked and domain 3 unchecked.
        model._state.value = model.state.value?.copy(
            cloudDomains = model.state.value!!.cloudDomains.map {
                it.copy(isChecked = it.id == serverId)
            },
            connecting = Loading.Success(client.server.name),
            domainsStatus = Loading.Success(),
            domainTitle = client.server.name,
            domainSubtitle = model.getVersionForDisplay(client.server),
            serverId = serverId,
        )
        // Full permissions are read from the client's configuration only when `usePermissions` is
        // set. Otherwise a default `GlobalPermissions()` is passed.
        model.onConnected(
            client = client,
            permissions = if (model.usePermissions) client.configuration().permission() else GlobalPermissions(),
            goStartRoute = goStartRoute
        )
        if (Flavor.isAxxon || Flavor.isItv) {
            model.loadDomainFavicon(client)
        }
    }
}
