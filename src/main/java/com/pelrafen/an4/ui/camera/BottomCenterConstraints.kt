package com.pelrafen.an4.ui.camera

import androidx.constraintlayout.compose.ConstrainScope
import com.pelrafen.utils.ui.theme.Margin

/** Centers a composable horizontally at the bottom of the parent with standard spacing. */
internal object BottomCenterConstraints : (ConstrainScope) -> Unit {
    /**
     * A stateless object, so one instance can be shared by every caller.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        centerHorizontallyTo(parent)
        // Only the bottom is linked vertically, so the element keeps its own height.
        bottom.linkTo(parent.bottom, margin = Margin.Spacing)
    }
}
