/*
 * Shows a "select all" text button that rewrites a caller-owned SnapshotStateList of checked
 * indexes in place, so observers recompose.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

private class PrefItemsListMultiselectButton(
    private val items: List<String>,
    private val indexes: SnapshotStateList<Int>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val onClickEvent: () -> Unit = remember(items) {
            { updateIndexes(indexes, items) }
        }

        TextButton(onClick = onClickEvent) { Text(text = stringResource(id = R.string.select_all)) }
    }

    companion object {
        // Toggles between selecting every item and selecting none
        fun updateIndexes(indexes: SnapshotStateList<Int>, items: List<String>) {
            // Only the sizes decide. With 3 items and 2 checked, the list becomes [0, 1, 2]; with
            // 3 checked, it ends up empty. The sizes are compared before clear() empties the list.
            val isEqualsSizes = indexes.size == items.size
            indexes.clear()
            if (!isEqualsSizes) {
                indexes.addAll(items.indices.toList())
            }
        }
    }
}

/**
 * The dialog's "select all" button over the checked indexes.
 */
@Composable
internal fun PrefItemsListMultiselectButtonContent(
    items: List<String>,
    checked: SnapshotStateList<Int>,
) {
    PrefItemsListMultiselectButton(items, checked).invoke()
}
