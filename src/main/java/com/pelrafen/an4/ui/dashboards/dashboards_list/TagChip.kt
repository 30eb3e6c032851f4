/*
 * Renders one tag as a selectable chip whose state is its membership in a shared snapshot list,
 * and tapping adds or removes the tag there.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Label
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelrafen.utils.ui.SelectableChip

@Composable
private fun TagChip(
    tagsChosen: SnapshotStateList<String>,
    tag: String
) {
    // Reading the snapshot list during composition recomposes this chip whenever any caller
    // changes tagsChosen.
    val selected = tagsChosen.contains(tag)
    val itemColor = MaterialTheme.colorScheme.primary
    // Toggles the tag based on its selection state at composition time
    val onChipSelected: (Boolean) -> Unit = {
        if (selected) {
            tagsChosen.remove(tag)
        } else {
            tagsChosen.add(tag)
        }
    }
    SelectableChip(
        value = tag,
        color = itemColor,
        selected = selected,
        onSelectedChange = onChipSelected,
        icon = { Icons.Outlined.Label },
    )
}
