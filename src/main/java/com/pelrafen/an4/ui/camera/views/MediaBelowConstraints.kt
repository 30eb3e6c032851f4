/*
 * Centres an element horizontally in the parent, in the vertical gap between the media's bottom
 * edge and the parent's bottom.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class MediaBelowConstraints(private val media: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        // Linking both top and bottom centres the element within that gap, not against the media.
        constrainAs.top.linkTo(media.bottom)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
