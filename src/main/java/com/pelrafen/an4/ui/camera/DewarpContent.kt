/*
 * Hosts a given DewarpView in Compose so it fills the available space and shows the camera state's
 * dewarp image.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrafen.an4.utils.dewarper.DewarpView

@Composable
fun AnimatedVisibilityScope.DewarpContent(
    dewarpView: DewarpView,
    stateCamera: CameraViewState,
) {
    // The factory returns the passed view instead of building one, and update sets the current
    // image again on each recomposition.
    AndroidView(
        factory = { dewarpView },
        modifier = Modifier.fillMaxSize(),
        update = { dewarpView.setImage(stateCamera.dewarpImage) }
    )
}
