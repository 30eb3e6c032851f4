/*
 * Pins an element to the media's top-start corner, inset by Margin.t from both edges.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.pelrafen.utils.ui.theme.Margin

internal class MediaTopStartConstraints(private val media: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(media.top, margin = Margin.t)
        // Start follows layout direction, so in right-to-left layouts this corner is on the right.
        constrainAs.start.linkTo(media.start, margin = Margin.t)
    }
}
