/*
 * Switches the hosting activity into picture-in-picture, with parameters built from the camera
 * name and current content bounds. The log line and analytics event come before any check, so they
 * are recorded even when the switch is skipped. The fullscreen flag is set only when the system
 * call returns without throwing.
 */
package com.pelrafen.an4.ui.camera

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRect
import com.pelrafen.utils.Analytics
import timber.log.Timber

@RequiresApi(Build.VERSION_CODES.O)
internal class PipModeAction(
    private val context: Context,
    private val stateCamera: CameraViewState,
    private val analytics: Analytics,
    private val contentBounds: MutableState<Rect>,
    private val fullscreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val pipParams: PictureInPictureParams? =
            context.makePipParams(stateCamera.name, contentBounds.value.toAndroidRect())

        Timber.i("enter PIP mode. contentBounds=${contentBounds.value}")
        analytics.uiAction("Camera", "mode: picture in picture")
        // Without parameters there is nothing to request, so the action ends.
        if (pipParams == null) {
            return
        }

        // enterPictureInPictureMode exists only on Activity, so any other context ends the action.
        if (context !is Activity) {
            return
        }

        try {
            context.enterPictureInPictureMode(pipParams)
            fullscreen.value = true
        } catch (error: Exception) {
            Timber.e(error, "Error enter PIP mode")
        }
    }
}
