/*
 * Shows plate search for a camera; the cast to NavTarget.Auto throws if the subtype is wrong, and
 * it smart-casts navTarget so targetPlate needs no second cast.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.search.plate.SearchByPlateView
import com.pelrafen.an4.ui.utils.NavTarget

class SearchPlateNavContent(private val navTarget: NavTarget) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        SearchByPlateView((navTarget as NavTarget.Auto).targetCameraId,
            navTarget.targetPlate)
    }
}
