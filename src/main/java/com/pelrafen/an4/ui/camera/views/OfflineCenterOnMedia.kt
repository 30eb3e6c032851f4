/*
 * Centres an element on the media reference both ways, with exactly the same constraints as
 * CenterOnMedia under a separate type.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OfflineCenterOnMedia(private val media: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerTo(media)
    }
}
