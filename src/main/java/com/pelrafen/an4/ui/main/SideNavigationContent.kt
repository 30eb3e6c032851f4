package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.theme.Size

/**
 * Side rail slot content. The AnimatedVisibilityScope receiver is not used in the drawing.
 */
class SideNavigationContent(
    private val menuItemsInNavbar: List<NavTarget>,
    private val currentTarget: NavTarget,
    private val enabled: Boolean,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Fills the available height with width capped at Size.lx, so the rail never grows wider
        // than that on large screens.
        SideNavigationView(
            items = menuItemsInNavbar,
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = Size.lx),
            currentTarget = currentTarget,
            enabled = enabled,
        )
        // Faint divider emitted after the rail, at 30% opacity.
        VerticalDivider(modifier = Modifier.alpha(alpha = 0.3f))

    }


}
