/*
 * Places a composable directly under the toolbar reference, centered horizontally in the parent.
 * No bottom link is set, so its height follows its own content.
 */
package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ToolbarBelowConstraint(
    private val toolbar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(toolbar.bottom)
            centerHorizontallyTo(parent)
        }
    }
}
