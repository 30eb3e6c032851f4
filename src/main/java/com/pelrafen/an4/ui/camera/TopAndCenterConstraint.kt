/*
 * Pins the element's top to the parent's top and centers it horizontally in the parent.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope

internal object TopAndCenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            centerHorizontallyTo(parent)
        }
    }
}
