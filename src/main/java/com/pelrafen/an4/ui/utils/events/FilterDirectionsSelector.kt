/*
 * Draws one circular toggle for every Direction entry, filled with the primary color when selected
 * and with the surface color otherwise. It holds no state of its own: isSelected is read at
 * composition, and a tap sends onSelect the inverted value. The circles are emitted straight into
 * the surrounding scope, so the caller's layout decides how they are arranged.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.search.vmda.Direction
import com.pelrafen.utils.ui.theme.Size

internal class FilterDirectionsSelector(
    private val isSelected: (Direction) -> Boolean,
    private val onSelect: (Direction, Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Entries appear in enum declaration order.
        Direction.entries.forEach {
            val selected = isSelected(it)
            Surface(
                modifier = Modifier.size(Size.ms),
                shape = CircleShape,
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
            ) {
                Box(
                    modifier = Modifier.clickable {
                        // A direction shown as selected produces onSelect(dir, false), and an
                        // unselected one produces true.
                        toggleSelection(
                            onSelect = onSelect,
                            dir = it,
                            selected = selected
                        )
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        modifier = Modifier.size(Size.s),
                        imageVector = it.vector,
                        contentDescription = null
                    )
                }
            }
        }
    }

    private fun toggleSelection(onSelect: (Direction, Boolean) -> Unit, dir: Direction, selected: Boolean) {
        onSelect(dir, !selected)
    }
}
