/*
 * Shows the plate lists screen with its search flag; navTarget must be NavTarget.PlateLists, or
 * the cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.lists.plate.PlateListsView
import com.pelrafen.an4.ui.utils.NavTarget

class PlateListsNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        PlateListsView(canSearch = (navTarget as NavTarget.PlateLists).canSearch)
    }
}
