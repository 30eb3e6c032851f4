/*
 * Constraint block that stretches a view between the parent's start and end edges and anchors it
 * to the parent's bottom.
 */
package com.pelrafen.an4.ui.ptz

import androidx.constraintlayout.compose.ConstrainScope

private object JoystickFullWidthConstraint : (ConstrainScope) -> Unit {
    override fun invoke(view: ConstrainScope) {
        view.start.linkTo(view.parent.start)
        view.end.linkTo(view.parent.end)
        view.bottom.linkTo(view.parent.bottom)
    }
}
