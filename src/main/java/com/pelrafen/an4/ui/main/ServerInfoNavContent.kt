/*
 * Shows server information for one server; navTarget must be NavTarget.ServerInformation, or the
 * cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.server.ServerInfoView
import com.pelrafen.an4.ui.utils.NavTarget

class ServerInfoNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        ServerInfoView(serverID = (navTarget as NavTarget.ServerInformation).serverId)
    }
}
