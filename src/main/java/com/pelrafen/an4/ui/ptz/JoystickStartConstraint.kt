/*
 * Constraint block that puts a view after the joystick container, with a Margin.m gap from the
 * container's end, bottom-aligned with the parent.
 */
package com.pelrafen.an4.ui.ptz

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.pelrafen.utils.ui.theme.Margin

private class JoystickStartConstraint(
    private val joystickContainer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(view: ConstrainScope) {
        view.start.linkTo(joystickContainer.end, Margin.m)
        view.bottom.linkTo(view.parent.bottom)
    }
}
