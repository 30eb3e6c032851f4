/*
 * Constraint block for an element placed under the toolbar when events are shown, or at the parent
 * top otherwise. In album layout it pins to the parent's start and bottom with an animated width
 * and fills the height; otherwise it centers horizontally with an animated height.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ToolbarConstraints(
    private val toolbar: ConstrainedLayoutReference,
    private val albumLayout: Boolean,
    private val animatedContentWidth: Dp,
    private val animatedContentHeight: Dp,
    private val showEvents: MutableState<Boolean>,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        if (showEvents.value) {
            constrainAs.top.linkTo(toolbar.bottom)
        } else {
            constrainAs.top.linkTo(constrainAs.parent.top)
        }

        // Album layout fixes the width and lets the top and bottom links set the height. The other
        // branch fixes the height and sets no width.
        if (albumLayout) {
            constrainAs.start.linkTo(constrainAs.parent.start)
            constrainAs.bottom.linkTo(constrainAs.parent.bottom)
            constrainAs.width = Dimension.value(animatedContentWidth)
            constrainAs.height = Dimension.fillToConstraints
        } else {
            constrainAs.centerHorizontallyTo(constrainAs.parent)
            constrainAs.height = Dimension.value(animatedContentHeight)
        }
    }
}
