/*
 * Shows the face lists screen with its search flag; navTarget must be NavTarget.FaceLists, or the
 * cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.lists.face.FaceListsView
import com.pelrafen.an4.ui.utils.NavTarget

class FaceListsNavContent(private val navTarget: NavTarget) {

    @Composable
    operator fun invoke(modifier: Modifier) {
        FaceListsView(canSearch = (navTarget as NavTarget.FaceLists).canSearch)
    }
}
