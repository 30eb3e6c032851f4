/*
 * Shows the hosts screen for one server; navTarget must be NavTarget.HostsInformation, or the cast
 * throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.server.HostsView
import com.pelrafen.an4.ui.utils.NavTarget

class HostsNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        HostsView(navId = (navTarget as NavTarget.HostsInformation).serverId)
    }
}
