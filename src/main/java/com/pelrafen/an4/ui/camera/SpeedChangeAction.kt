/*
 * Restarts archive playback at the model's current time and speed by stopping the player, pausing
 * 100 ms, then playing again.
 */
package com.pelrafen.an4.ui.camera

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class SpeedChangeAction(
    private val model: CameraModel
) {
    suspend operator fun invoke() {
        model.player.stop()
        delay(100.milliseconds)
        model.player.playArchive(model.getTime(), model.speed.speed)
    }
}
