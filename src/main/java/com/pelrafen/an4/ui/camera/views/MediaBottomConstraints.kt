/*
 * Pins an element to the bottom of the media, inset by Margin.t from the media's bottom, start and
 * end.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.pelrafen.utils.ui.theme.Margin

internal class MediaBottomConstraints(private val media: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(media.bottom, margin = Margin.t)
        // Linking both start and end centres the element horizontally within the media, keeping
        // Margin.t clear on each side.
        constrainAs.start.linkTo(media.start, margin = Margin.t)
        constrainAs.end.linkTo(media.end, margin = Margin.t)
    }
}
