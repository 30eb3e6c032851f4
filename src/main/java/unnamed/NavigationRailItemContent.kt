/*
 * Renders a NavigationRailItem by passing all nine parameters straight through in declaration
 * order, with no defaults or added logic, so callers must supply every argument, including colors
 * and interactionSource.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
public fun NavigationRailItemContent(
  selected: Boolean,
  onClick: () -> Unit,
  icon: @Composable () -> Unit,
  modifier: Modifier,
  enabled: Boolean,
  label: @Composable () -> Unit,
  alwaysShowLabel: Boolean,
  colors: NavigationRailItemColors,
  interactionSource: MutableInteractionSource
) {
  NavigationRailItem(
    selected,
    onClick,
    icon,
    modifier,
    enabled,
    label,
    alwaysShowLabel,
    colors,
    interactionSource
  )
}
