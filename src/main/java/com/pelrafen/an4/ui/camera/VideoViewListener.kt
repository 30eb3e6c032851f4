/*
 * Turns VideoView player callbacks into CameraModel state updates: lifecycle and progress events
 * rewrite the timeline's playing flag and loading progress, frames get privacy masks painted over
 * them, and errors drive a bounded retry. Retries share model.restartsCounter, which each start
 * refills and each error lowers, and model.jobVideoRestartDelay, which holds the pending restart.
 * Updates copy through ?., so a null timeline or state stays null.
 */
package com.pelrafen.an4.ui.camera

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.camera.views.toPath
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.VideoView
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoViewListener(
    private val model: CameraModel
) : VideoView.Listener {

    val showFps = model.prefs.showFps

    override fun onHasSound(hasSound: Boolean) {
        model.onHasSoundInternal(hasSound)
    }

    override fun onPreparing() {
        model.stateTimeline.value = model.stateTimeline.value?.copy(playerProgress = Loading.Progress())
    }

    override fun onPlaybackStart() {
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isPlaying = true,
            playerProgress = Loading.Idle
        )
        model.player.onVideoStart()
        // Refilling the counter here gives each successful start a fresh retry budget, so only
        // consecutive failures count toward giving up.
        model.restartsCounter = model.restartsCount
    }

    override fun onPlaybackStop() {
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isPlaying = false,
            playerProgress = Loading.Idle
        )
        // Stopping also resets the player info held in state to a default Info.
        model._state.value = model.state.value?.copy(info = PlayerBase.Info())
    }

    override fun onInfo(info: PlayerBase.Info) {
        model.viewModelScope.launch(
            context = Dispatchers.Main,
            block = onInfoBlock(model,info)
        )
    }

    override fun onVideoFrame(bitmap: Bitmap) {
        // Each mask is turned into a path against this frame's bitmap; with no state or no masks
        // the list is empty and the frame is drawn unmasked.
        val privacyMask = model.state.value?.privacyMasks
            ?.map {
                it.toPath(bitmap)
            } ?: emptyList()
        val maskedFrame = BitmapUtils.drawPrivacyMask(
            bitmap,
            privacyMask,
            Color.Black.toArgb(),
        )!!
        model.viewModelScope.launch(Dispatchers.Main) {
            model._state.value = model.state.value?.copy(dewarpImage = maskedFrame)
        }
    }

    override fun onPlaybackError(code: Int) {
        Timber.e("playback error code=$code")
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isPlaying = false,
            playerProgress = Loading.Error("$code")
        )
        model.restartsCounter--
        if (model.restartsCounter > 0) {
            // With restartsCount 3 and a fresh counter, the first error leaves counter 2, attempt
            // 1, a 1 s pause; the second leaves counter 1, attempt 2, 4 s; the third reaches 0 and
            // takes the else branch.
            val attempt = model.restartsCount - model.restartsCounter
            // the pause before a restart grows with the square of the attempt number
            val delay = 1000L * attempt * attempt
            // Cancelling any pending restart keeps at most one delayed restart alive when errors
            // arrive close together.
            model.jobVideoRestartDelay.cancel()
            model.jobVideoRestartDelay = model.viewModelScope.launch {
                Timber.w("restart video of camera ${model.camera?.displayName} after error, attempt=$attempt, delay=${delay / 1000}sec")
                model.stopPlayback()
                model.viewModelScope.launch(Dispatchers.Main) {
                    // The pause in milliseconds is published to the timeline before waiting, so
                    // the UI can show it.
                    model.stateTimeline.value = model.stateTimeline.value?.copy(restartVideoDelay = delay.toInt())
                }
                delay(delay)
                model.startPlayback()
            }
        } else {
            Timber.w("stop video after ${model.restartsCount} errors, camera ${model.camera?.id}")
            model.stopPlayback()
            // After the last allowed error, playback stays stopped and a snapshot is requested
            // instead of another restart.
            model.snapshot()
        }
    }

    override fun onTimeUpdatedByVlc(time: Long) {
        Timber.d("onTimeUpdatedByVlc: $time")
        model.setTimeByPlayer(time)
    }

    override fun onPlayerProgress(progress: Float) {
        model.stateTimeline.value = model.stateTimeline.value?.copy(playerProgress = Loading.Progress(progress))
    }
}
