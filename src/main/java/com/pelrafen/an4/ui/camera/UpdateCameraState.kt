/*
 * Pushes a camera's access rights, playback options and archive availability into two model
 * states, the main view state and the timeline state, each updated by copying its current value.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading

internal suspend fun updateCameraState(
    model: CameraModel,
    camera: Camera,
    client: Client,
    rotationAngle: RotationAngle,
    method: Player.Method,
    availableMethods: List<Player.Method>
) {
    // If the current state is null, the copy is skipped and null is written back.
    model._state.value = model.state.value?.copy(
        accessLive = camera.access.canSeeLive(),
        accessArchive = camera.access.canSeeArchive(),
        playMethod = method,
        playMethods = availableMethods,
        rotationAngle = rotationAngle,
        keyframes = if (client.server.isAxxonNext) model.prefs.keyframes
        else null,
        privacyMasks = camera.privacyMasks,
    )
    with(model.stateTimeline) {
        value = value?.copy(
            accessLive = camera.access.canSeeLive(),
            accessArchive = camera.access.canSeeArchive(),
            hasLive = camera.streams.isNotEmpty() || client.server.isIntellect,
            hasArchive = camera.archives.isNotEmpty(),
            archiveLoading = if (camera.archives.isEmpty()) {
                // A camera with zero archives gets hasArchive false and Empty loading instead of
                // Idle.
                Loading.Empty
            } else {
                Loading.Idle
            }
        )
    }
}
