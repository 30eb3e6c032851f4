/*
 * Shows the bottom navigation bar for the given items, current target and enabled state, followed
 * by a faint horizontal divider.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.pelrafen.an4.ui.utils.NavTarget

class BottomNavigationContent(
    private val menuItemsInNavbar: List<NavTarget>,
    private val currentTarget: NavTarget,
    private val enabled: Boolean,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        BottomNavigationView(
            items = menuItemsInNavbar,
            currentTarget = currentTarget,
            enabled = enabled,
        )
        // The 0.3 alpha keeps the divider at 30 percent opacity, so it reads as a light separator.
        HorizontalDivider(modifier = Modifier.alpha(alpha = 0.3f))
    }

}
