package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Centers the element over the [zoomView] container. */
internal class ZoomViewCenterConstraints(
    private val zoomView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Constraint block for a ConstraintLayout child, passed wherever a ConstrainScope lambda is
     * expected.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        // Links every edge to the matching edge of zoomView, so the element's center matches
        // zoomView's.
        centerTo(zoomView)
    }
}
