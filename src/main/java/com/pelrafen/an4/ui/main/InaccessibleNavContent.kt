/*
 * Shows the inaccessible screen and hands it the whole navigation target without a cast, so any
 * NavTarget subtype is accepted.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.inaccessible.InaccessibleView
import com.pelrafen.an4.ui.utils.NavTarget

class InaccessibleNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        InaccessibleView(navTarget = navTarget)
    }
}
