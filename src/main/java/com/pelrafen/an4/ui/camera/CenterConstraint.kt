/*
 * Constraint block that centers the element horizontally and vertically within its parent.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerTo(parent)
        }
    }
}
