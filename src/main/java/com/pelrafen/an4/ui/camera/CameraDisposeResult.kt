/*
 * Cleanup object for a Compose DisposableEffect: dispose logs the camera id, stops both video
 * views, cancels the model, then removes the lifecycle observer.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelrafen.an4.utils.video.VideoView
import timber.log.Timber

class CameraDisposeResult(
    private val cameraId: String,
    private val vlcVideoView: VideoView,
    private val exoVideoView: VideoView,
    private val model: CameraModel,
    private val lifecycleObserver: LifecycleEventObserver,
    private val lifecycleOwnerDelegate: State<LifecycleOwner>,
) : DisposableEffectResult {
    override fun dispose() {
        Timber.d("feix onDispose $cameraId")
        vlcVideoView.stop()
        exoVideoView.stop()
        model.cancel()

        // The owner is read from the State when dispose runs, so the observer is removed from
        // whichever owner that State holds at that moment.
        lifecycleOwnerDelegate
            .value
            .lifecycle
            .removeObserver(lifecycleObserver)
    }
}
