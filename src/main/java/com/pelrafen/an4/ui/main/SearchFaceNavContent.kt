/*
 * Shows face image search for a camera; the cast to NavTarget.Face throws if the subtype is wrong,
 * and it smart-casts navTarget so the second argument needs no cast.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.search.face.SearchByImageView
import com.pelrafen.an4.ui.utils.NavTarget

class SearchFaceNavContent(private val navTarget: NavTarget) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        SearchByImageView((navTarget as NavTarget.Face).targetCameraId,
            navTarget.targetFaceImageBase64)
    }
}
