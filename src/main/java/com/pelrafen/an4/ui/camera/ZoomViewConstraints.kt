/*
 * Constraint block that centers the constrained element on the zoomView reference, both
 * horizontally and vertically.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ZoomViewConstraints(
    private val zoomView: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerTo(zoomView)
    }
}
