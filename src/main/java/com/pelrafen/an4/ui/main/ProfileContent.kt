/*
 * Turns a profile navigation target into a composable that shows the profile view, passing on its
 * reinit value.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.NavTarget

internal class ProfileContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // ProfileView is used without an import. A target that is not NavTarget.Profile throws
        // ClassCastException.
        ProfileView(
            reinit = (navTarget as NavTarget.Profile).reinit
        )
    }
}
