package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.pelrafen.utils.ui.theme.Margin

/** Centers the element horizontally with its bottom just above the bottom of the [zoomView] container. */
internal class ZoomViewBottomConstraints(
    private val zoomView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        // Horizontal centering uses the parent, not zoomView.
        centerHorizontallyTo(parent)
        // The bottom edge sits Margin.Spacing above the bottom of zoomView.
        bottom.linkTo(zoomView.bottom, margin = Margin.Spacing)
    }
}
