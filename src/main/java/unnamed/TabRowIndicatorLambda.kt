/*
 * Draws the secondary indicator offset to the tab at the captured index, and draws nothing when
 * the index is not below the number of positions.
 */
package unnamed

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TabRowIndicatorLambda(
    val index: Int,
) {
    @Composable
    operator fun invoke(positions: List<TabPosition>) {
        if (index < positions.size) {
            TabRowDefaults.SecondaryIndicator(
                modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(positions[index]) },
            )
        }
    }
}
