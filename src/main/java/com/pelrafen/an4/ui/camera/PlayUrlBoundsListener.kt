/*
 * Layout callback that keeps shared state holding the latest root-relative bounds of the play-URL
 * content and logs each accepted update at debug level.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import timber.log.Timber

internal class PlayUrlBoundsListener(
    private val contentBounds: MutableState<Rect>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val bounds = coordinates.boundsInRoot()
        // bounds with a negative top are ignored
        if (bounds.top >= 0f) {
            contentBounds.value = bounds
            // This reads back the value just stored, so only accepted bounds are logged, never the
            // ignored ones.
            Timber.d("dex PlayUrl contentBounds=${contentBounds.value}")
        }
    }
}
