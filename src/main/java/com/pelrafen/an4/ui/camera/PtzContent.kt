/*
 * Supplies the composable content for an animated visibility slot that shows the PTZ view for one
 * camera inside a box filling its parent.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.pelrafen.an4.ui.ptz.PtzView

/**
 * Renders the PTZ overlay for [cameraId] in a full-size box,
 * passing the current value of [contentBounds].
 */
internal class PtzContent(
    private val cameraId: String,
    private val contentBounds: MutableState<Rect>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Box(Modifier.fillMaxSize()) {
            // Reading contentBounds.value during composition subscribes this content to that
            // state, so a new Rect recomposes PtzView with the updated bounds.
            PtzView(
                cameraId = cameraId,
                rect = contentBounds.value,
            )
        }
    }
}
