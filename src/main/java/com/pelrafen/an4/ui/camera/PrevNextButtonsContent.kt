/*
 * Animated-visibility content showing previous/next camera buttons, which pass direction values to
 * the camera model through a remembered NeighborCameraHandler.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pelrafen.an4.ui.camera.views.PrevNextButtons

internal class PrevNextButtonsContent(
    private val stateEdit: CameraEditState,
    private val model: CameraModel,
    private val fullscreen: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Both flags are true only when the view is neither fullscreen nor in edit mode; reading
        // fullscreen.value here recomposes the buttons when it changes.
        val portraitVisible = !fullscreen.value && !stateEdit.isActivated
        val landscapeVisible = !fullscreen.value && !stateEdit.isActivated

        PrevNextButtons(
            isPortrait = landscapeVisible,
            isVisible = portraitVisible,
            onGoNeighborCamera = remember(model) { NeighborCameraHandler(model) }
        )
    }
}
