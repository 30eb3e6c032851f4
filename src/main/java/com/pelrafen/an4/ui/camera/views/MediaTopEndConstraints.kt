/*
 * Pins an element to the media's top-end corner with no margin, unlike the Margin.t inset that
 * MediaTopStartConstraints uses for the opposite corner.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MediaTopEndConstraints(private val media: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(media.top)
        constrainAs.end.linkTo(media.end)
    }
}
