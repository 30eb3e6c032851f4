/*
 * Builds the side navigation rail. SideNavigationContent draws SideNavigationView at full height,
 * at most Size.lx wide, followed by a faint vertical divider. SideNavigationRailContent supplies
 * the rail items as a ColumnScope extension. The items are listed in reverse order, and the
 * selected one is matched by route. Its label weight animates between Medium and SemiBold. The
 * enabled flag both turns off clicks and dims each item to 30 percent.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

class SideNavigationContent(
    private val menuItemsInNavbar: List<NavTarget>,
    private val currentTarget: NavTarget,
    private val enabled: Boolean,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        SideNavigationView(
            items = menuItemsInNavbar,
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = Size.lx),
            currentTarget = currentTarget,
            enabled = enabled,
        )
        VerticalDivider(modifier = Modifier.alpha(alpha = 0.3f))

    }


}

/**
 * The items of the side rail (SideNavigationView), drawn into the rail's column.
 */
class SideNavigationRailContent(
    private val navBarItems: List<NavTarget>,
    private val current: NavTarget?,
    private val enabled: Boolean
) {

    @Composable
    fun ColumnScope.Content() {
        // This spacer and the one after the items share the free height equally, which centers the
        // items vertically.
        Spacer(modifier = Modifier.weight(1f))

        // Reversed, so the list's last element sits at the top. For example, [A, B, C] is drawn C,
        // B, A.
        navBarItems.reversed().forEach { target ->
            val isSelected = target.route == current?.route
            // Each item keeps its own animated weight, which moves between 500 and 600 when its
            // selection changes.
            val fontWeight = animateIntAsState(targetValue = (if (isSelected) {
                FontWeight.SemiBold
            } else {
                FontWeight.Medium
            }).weight)

            NavigationRailItem(
                selected = isSelected,
                onClick = remember(target) { { onNavItemClick(target) } },
                icon = { NavigationItemIconContent(target).invoke() },
                modifier = Modifier
                    .padding(horizontal = Margin.s, vertical = Margin.ms)
                    .alpha(if (enabled) 1f else 0.3f),
                enabled = enabled,
                label = { NavigationItemTextContent(target, fontWeight).invoke() }
            )
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}
