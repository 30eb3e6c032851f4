/*
 * Positions the ruler's layers inside a ConstraintLayout; each child is matched by the string id
 * passed to createRefFor, so its layoutId must be spelled identically to be placed.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension

import com.pelrafen.utils.ui.theme.Margin

val rulerConstraints: ConstraintSet  = ConstraintSet {
    val rows         = createRefFor(id = "rows")
    val cursor       = createRefFor(id = "cursor")
    val gesturesArea = createRefFor(id = "gestures")
    val intervals    = createRefFor(id = "intervals")
    val export       = createRefFor(id = "export")
    constrain(ref = rows) {
        centerTo(parent)
    }
    constrain(ref = cursor) {
        centerTo(parent)
        // Centering links top and bottom to the parent, so fillToConstraints stretches the cursor
        // to full parent height.
        height = Dimension.fillToConstraints
    }
    constrain(ref = intervals) {
        centerHorizontallyTo(parent)
        // Margin.t at both ends makes this strip the parent height minus twice Margin.t; export is
        // laid out the same way.
        linkTo(
            top = parent.top,
            bottom = parent.bottom,
            topMargin = Margin.t,
            bottomMargin = Margin.t
        )
        height = Dimension.fillToConstraints
    }
    constrain(ref = export) {
        centerHorizontallyTo(parent)
        linkTo(
            top = parent.top,
            bottom = parent.bottom,
            topMargin = Margin.t,
            bottomMargin = Margin.t
        )
        height = Dimension.fillToConstraints
    }
    constrain(ref = gesturesArea) {
        centerTo(parent)
        height = Dimension.fillToConstraints
    }
}
