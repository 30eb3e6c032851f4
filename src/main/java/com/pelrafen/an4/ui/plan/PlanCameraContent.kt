/*
 * Renders the plan's live camera as a live-mode tile whose tap opens that camera's screen for the
 * given server.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.runtime.Composable
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.camera.views.CameraTileView
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.utils.players.Player
import com.bumble.appyx.components.backstack.operation.push

@Composable
internal fun PlanCameraContent(
    state: PlanState,
    serverId: Long,
) {
    CameraTileView(cameraId = state.liveCameraId,
        playerState = Player.State.Live,
        onClick = {
            App.backstack?.push(
                NavTarget.Camera(
                    cameraId = state.liveCameraId,
                    serverId = serverId
                )
            )
        })
}
