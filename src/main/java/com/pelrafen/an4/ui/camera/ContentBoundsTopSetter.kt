/*
 * Layout callback that stores a composable's root-relative bounds in shared state, but only when
 * the top edge is not above the root.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class ContentBoundsTopSetter(
    private val contentBounds: MutableState<Rect>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val bounds = coordinates.boundsInRoot()
        // A rect with top -10f is dropped and the earlier stored rect stays; a top of exactly 0f
        // is accepted.
        if (bounds.top >= 0f) {
            contentBounds.value = bounds
        }
    }
}
