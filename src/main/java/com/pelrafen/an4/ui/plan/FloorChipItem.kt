/*
 * Draws one floor from the list as a chip, taking the floor by list index. The chip is filled with
 * the primary color when its floor's id equals currentFloorId, and with the surface color
 * otherwise. The chip shows the floor's name, and only its trailing click passes that floor to
 * onFloorChosen.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.utils.ui.Chip

class FloorChipItem(
    private val items: List<Floor>,
    private val currentFloorId: String?,
    private val onFloorChosen: (Floor) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // Tapping does nothing; the floor is chosen only through the trailing click.
        Chip(
            onClick = {},
            color = if (item.id == currentFloorId) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surface
            },
            value = item.name,
            onTrailingClick = { onFloorChosen(item) }
        )
    }
}
