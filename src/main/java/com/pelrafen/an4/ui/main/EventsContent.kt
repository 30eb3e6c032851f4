/*
 * Turns an events navigation target into a composable that shows the detectors view for its server
 * and camera.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.detectors.DetectorsView
import com.pelrafen.an4.ui.utils.NavTarget

internal class EventsContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // Casting once smart-casts the val for the cameraId read. A target that is not
        // NavTarget.Events throws ClassCastException.
        DetectorsView(
            serverId = (navTarget as NavTarget.Events).serverId,
            cameraId = navTarget.cameraId
        )
    }
}
