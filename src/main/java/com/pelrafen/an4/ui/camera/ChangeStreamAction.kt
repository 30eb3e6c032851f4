/*
 * Switches the camera to a chosen live or archive stream. The choice is saved for this server and
 * camera on the IO dispatcher while it is applied to the view model.
 */
package com.pelrafen.an4.ui.camera

import androidx.lifecycle.viewModelScope

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.milliseconds

fun CameraModel.changeStream(
    streamItem: StreamItem,
    client: Client,
    camera: Camera
) {
    when (streamItem) {
        is StreamItem.Live -> {
            // The save runs in its own coroutine, so applying the stream does not wait for it.
            viewModelScope.launch(Dispatchers.IO) {
                saveLiveStream(client, camera, streamItem)
            }

            // The player stops at once, and live playback restarts only after the 100 ms delay and
            // onLiveStreamChosen.
            player.stop()
            viewModelScope.launch {
                delay(100.milliseconds)
                onLiveStreamChosen(client, camera, streamItem)
                player.playLive()
                analytics.uiAction("Camera", "live stream")
            }
        }
        is StreamItem.Archive -> {
            viewModelScope.launch(Dispatchers.IO) {
                saveArchiveStream(client, camera, streamItem)
            }

            // Archive is applied right away, without stopping the player.
            onArchiveStreamChosen(client, camera, streamItem)
            analytics.uiAction("Camera", "archive stream")
        }
    }
}
