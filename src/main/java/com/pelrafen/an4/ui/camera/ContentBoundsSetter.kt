/*
 * Layout callback that stores a composable's bounds relative to the root into shared state. Each
 * call overwrites the value, so readers see the last reported placement.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class ContentBoundsSetter(
    private val contentBounds: MutableState<Rect>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        contentBounds.value = coordinates.boundsInRoot()
    }
}
