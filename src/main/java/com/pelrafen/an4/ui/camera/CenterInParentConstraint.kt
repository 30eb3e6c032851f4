/*
 * Compose ConstraintLayout block centering the element on its parent along both axes.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterInParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerTo(parent)
        }
    }
}
