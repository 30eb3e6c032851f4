/*
 * Turns a camera navigation target into a composable function of Modifier that shows the camera
 * view for that target.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.camera.CameraView
import com.pelrafen.an4.ui.utils.NavTarget

internal class CameraContent(
    private val navTarget: NavTarget,
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // Any other NavTarget throws ClassCastException here. Once the cast succeeds, the private
        // val stays smart-cast, so the later fields are read without another cast.
        CameraView(
            serverId = (navTarget as NavTarget.Camera).serverId,
            cameraId = navTarget.cameraId,
            storageId = navTarget.storageId,
            targetTime = navTarget.targetTime,
            targetState = navTarget.targetState
        )
    }
}
