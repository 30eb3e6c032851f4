/*
 * Shows VmdaSearchView for the target camera; navTarget must be NavTarget.Vmda, or the cast throws
 * ClassCastException before anything renders.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.search.vmda.VmdaSearchView
import com.pelrafen.an4.ui.utils.NavTarget

class VmdaNavContent(private val navTarget: NavTarget) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        VmdaSearchView(
            targetCameraId = (navTarget as NavTarget.Vmda).targetCameraId
        )
    }
}
