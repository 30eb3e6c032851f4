/*
 * Forwards a drag offset to onDrag with y negated, so upward is positive.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.ui.geometry.Offset

class JoyStick2DDragHandler(
    private val onDrag: (x: Float, y: Float) -> Unit
) {

    suspend operator fun invoke(offset: Offset) {
        onDrag(offset.x, -offset.y)
    }
}
