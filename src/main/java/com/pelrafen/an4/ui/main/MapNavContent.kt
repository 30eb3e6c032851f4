/*
 * Shows the map for a server and a camera; serverId comes from any NavTarget, but cameraId needs
 * NavTarget.Map, or ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.maps.MapView
import com.pelrafen.an4.ui.utils.NavTarget

class MapNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        MapView(serverId = navTarget.serverId, cameraId = (navTarget as NavTarget.Map).cameraId)
    }
}
