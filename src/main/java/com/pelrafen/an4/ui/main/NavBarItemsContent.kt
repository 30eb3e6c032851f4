/*
 * Draws one Material 3 navigation bar item per target into the caller's row. An item is selected
 * when its route equals the current target's route. The selected label's font weight animates
 * between semibold and medium. When not enabled, every item is faded and rejects clicks. Clicks
 * are passed to onNavItemClick with the tapped item.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.navigation.NavigationItemIcon

internal class NavBarItemsContent(
    private val navBarItems: List<NavTarget>,
    private val current: NavTarget?,
    private val enabled: Boolean
) {

    @Composable
    fun RowScope.Content() {
        navBarItems.forEach { item ->
            val isSelected = item.route == current?.route
            // Animates the integer weight (600 for SemiBold, 500 for Medium) rather than the
            // FontWeight itself, and the label rebuilds a FontWeight from the animated value.
            val fontWeightAnimated by animateIntAsState(
                targetValue = if (isSelected) {
                    FontWeight.SemiBold.weight
                } else {
                    FontWeight.Medium.weight
                }
            )
            NavigationBarItem(
                selected = isSelected,
                onClick = remember(item) {
                    { onNavItemClick(item) }
                },
                icon = {
                    NavigationItemIcon(item = item)
                },
                modifier = Modifier.alpha(
                    alpha = if (enabled) {
                        1f
                    } else {
                        0.3f
                    }
                ),
                enabled = enabled,
                label = {
                    Text(
                        text = stringResource(item.name),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight(fontWeightAnimated),
                        letterSpacing = 0.sp
                    )
                }
            )
        }
    }
}
