package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.pelrafen.utils.ui.theme.Margin

/**
 * Places the element at the start of the [zoomView] container at a small margin offset,
 * below the [toolbar].
 */
internal class ZoomViewTopStartConstraints(
    private val zoomView: ConstrainedLayoutReference,
    private val toolbar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Only start and top are linked, so the element keeps its own size, pinned near the top-start
     * corner of the zoom area.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(zoomView.start, margin = Margin.M)
        // The vertical anchor is the toolbar, not zoomView.
        top.linkTo(toolbar.bottom, margin = Margin.M)
    }
}
