/*
 * Centers a composable on the zoom view reference on both axes, so it sits over the zoom view's
 * middle whatever size the zoom view takes.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ZoomCenterConstraint(
    private val zoomView: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerTo(zoomView)
        }
    }
}
