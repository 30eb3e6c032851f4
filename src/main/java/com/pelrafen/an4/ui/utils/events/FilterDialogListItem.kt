/*
 * Draws one option row of the filter list, with values[index] as a single-line title; a click
 * selects that index and closes the dialog. Rows are disabled when the list holds only one value.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.pelrafen.utils.ui.ListItemPro

class FilterDialogListItem(
    private val values: List<String>,
    private val onSelect: (Int) -> Unit,
    private val showDialog: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must lie in 0 until values.size, which the LazyColumn item count keeps true.
        val item = values[index]
        ListItemPro(
            title = item,
            enabled = values.size > 1,
            lines = 1,
            onClick = FilterDialogListItemClick(onSelect, index, showDialog)
        )
    }
}
