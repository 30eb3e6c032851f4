/*
 * Constraint block that puts a view just before the joystick container by pinning its end to the
 * container's start and its bottom to the parent's bottom.
 */
package com.pelrafen.an4.ui.ptz

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class JoystickEndConstraint(
    private val joystickContainer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(view: ConstrainScope) {
        view.end.linkTo(joystickContainer.start)
        view.bottom.linkTo(view.parent.bottom)
    }
}
