/*
 * Keeps the frame's two corners in proportion to the container when its measured size changes.
 * Each call scales lt and rb by the ratio of the current maxWidth and maxHeight to the last
 * recorded ones, then records the current size. The recorded size must therefore hold the size the
 * corners were last placed for.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

// Rescales the frame corners when the container size changes.
internal class FrameBoundsScaleEffect(
    private val boxScope: BoxWithConstraintsScope,
    private val maxWidthLast: MutableState<Dp>,
    private val maxHeightLast: MutableState<Dp>,
    private val lt: MutableState<Offset>,
    private val rb: MutableState<Offset>,
) {

    operator fun invoke(scope: CoroutineScope) {

        // The factor is new size over old, for example 200 dp growing to 300 dp gives 1.5, so a
        // corner at x 40 moves to 60.
        val saleWidth = boxScope.maxWidth.value / maxWidthLast.value.value
        val saleHeight = boxScope.maxHeight.value / maxHeightLast.value.value

        lt.value = Offset(
            x = lt.value.x * saleWidth,
            y = lt.value.y * saleHeight
        )

        rb.value = Offset(
            x = rb.value.x * saleWidth,
            y = rb.value.y * saleHeight
        )

        // Recording the size makes the next call scale from here; without it, a later call at an
        // unchanged size would apply the same factor again.
        maxWidthLast.value = boxScope.maxWidth
        maxHeightLast.value = boxScope.maxHeight
    }
}
