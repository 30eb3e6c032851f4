/*
 * Constrains a composable beside the zoom view: in album layout it sits to the right, centered
 * vertically on it; otherwise it sits below it, centered horizontally in the parent.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AlbumLayoutConstraint(
    private val albumLayout: Boolean,
    private val zoomView: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            if (albumLayout) {
                centerVerticallyTo(zoomView)
                start.linkTo(zoomView.end)
                end.linkTo(parent.end)
            } else {
                centerHorizontallyTo(parent)
                top.linkTo(zoomView.bottom)
                bottom.linkTo(parent.bottom)
            }

            // Fill to constraints makes each side stretch between its links. In album layout the
            // width runs from the zoom view's end to the parent's end, and the height matches the
            // zoom view's height. Otherwise the width is the parent's and the height runs from the
            // zoom view's bottom to the parent's bottom.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
