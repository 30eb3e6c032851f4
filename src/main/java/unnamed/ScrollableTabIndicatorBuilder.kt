/*
 * Draws Material3's secondary tab indicator, offset to the position of the tab at tabIndex in the
 * list of tab positions.
 */
package unnamed

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ScrollableTabIndicatorBuilder(
    val tabIndex: Int
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        TabRowDefaults.run {
            // tabIndex must be a valid index into tabPositions, or the list lookup throws.
            SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(currentTabPosition = tabPositions[tabIndex])
            )
        }
    }
}
