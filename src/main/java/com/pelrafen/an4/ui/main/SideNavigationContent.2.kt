package com.pelrafen.an4.ui.main

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationRailItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.theme.Margin

class SideNavigationContent(
    private val navBarItems: List<NavTarget>,
    private val current: NavTarget?,
    private val enabled: Boolean
) {

    @Composable
    fun ColumnScope.Content() {
        // Equal-weight spacers above and below centre the items vertically.
        Spacer(modifier = Modifier.weight(1f))

        // Items are drawn in reverse list order, so the last entry in navBarItems appears at the
        // top of the rail.
        navBarItems.reversed().forEach { target ->
            val isSelected = target.route == current?.route
            // Animates the numeric weight between 500 (Medium) and 600 (SemiBold) when selection
            // changes.
            val fontWeight by animateIntAsState(targetValue = (if (isSelected) {
                FontWeight.SemiBold
            } else {
                FontWeight.Medium
            }).weight)

            NavigationRailItem(
                selected = isSelected,
                onClick = remember(target) { { onNavItemClick(target) } },
                icon = { target.NavTargetIcon() },
                modifier = Modifier
                    .padding(horizontal = Margin.s, vertical = Margin.ms)
                    .alpha(if (enabled) 1f else 0.3f),
                enabled = enabled,
                label = { target.NavTargetLabel(fontWeight = fontWeight) }
            )
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}
