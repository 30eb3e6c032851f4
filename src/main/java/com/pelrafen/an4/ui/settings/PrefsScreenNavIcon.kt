/*
 * Shows an icon button that calls NavController.navigateUp when tapped, moving up one level in the
 * navigation hierarchy. The arrow icon is an animated vector drawable passed to
 * AnimatedVectorDrawableResource.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.pelrafen.an4.R

internal class PrefsScreenNavIcon(
    private val navController: NavController
){
    @Composable
    fun Content() {
        IconButton(
            onClick = { navigateUp(navController) }
        ) {
            AnimatedVectorDrawableResource(id = R.drawable.avd_slider_arrow_back)
        }
    }

    private companion object {
        fun navigateUp(navController: NavController) {
            navController.navigateUp()
        }
    }
}
