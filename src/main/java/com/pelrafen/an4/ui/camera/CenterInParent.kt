/*
 * Stateless shared constraint block that centers the constrained composable on its parent on both
 * axes.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterInParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            centerTo(parent)
        }
    }
}
