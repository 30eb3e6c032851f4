package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains the element between the top [toolbar] and the bottom [timeline],
 * filling horizontally to the parent edges.
 */
internal class TimelineAreaConstraints(
    private val toolbar: ConstrainedLayoutReference,
    private val timeline: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Height stretches between the two anchors; width is not set, so it keeps its own width,
     * centered between the parent edges.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(toolbar.bottom)
        bottom.linkTo(timeline.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // Without this the element keeps its own height and is centered between the toolbar bottom
        // and the timeline top.
        height = Dimension.fillToConstraints
    }
}
