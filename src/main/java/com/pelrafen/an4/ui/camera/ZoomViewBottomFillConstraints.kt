/*
 * Aligns an element to the zoom view: centered horizontally on it with matching bottom edges, and
 * since start and end link to the zoom view, fillToConstraints gives it the zoom view's width.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ZoomViewBottomFillConstraints(private val zoomView: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            scope.centerHorizontallyTo(zoomView)
            scope.bottom.linkTo(zoomView.bottom)
            scope.width = Dimension.fillToConstraints
        }
    }
}
