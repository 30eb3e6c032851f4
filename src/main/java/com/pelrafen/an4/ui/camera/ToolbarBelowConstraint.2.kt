package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ToolbarBelowConstraint(
    private val toolbar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Top is pinned to the toolbar's bottom and centered horizontally in the parent.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(toolbar.bottom)
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
