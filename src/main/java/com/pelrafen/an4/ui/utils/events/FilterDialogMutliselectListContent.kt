/*
 * Renders the body of a filter dialog as a scrollable list of checkbox rows followed by dialog
 * buttons, drawn into a column scope supplied by the caller. Selection state lives outside the
 * class: each row asks isSelected for its index when composed and reports toggles through onSelect
 * with the inverted value, so the caller must update the state that isSelected reads. Cancel
 * closes the dialog by writing false into the shared showDialog state.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class FilterDialogMutliselectListContent(
    private val values: List<String>,
    private val isSelected: (Int) -> Boolean,
    private val onSelect: (Int, Boolean) -> Unit,
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        with(columnScope) {
            // The list is emitted before the buttons in the caller's column, so the buttons sit
            // beneath the items.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(Margin.s),
                content = { addItems(values, isSelected, onSelect, this) }
            )
            DialogButtons(
                onCancel = { dismissDialog(showDialog) }
            )
        }
    }

    fun addItems(
        values: List<String>,
        isSelected: (Int) -> Boolean,
        onSelect: (Int, Boolean) -> Unit,
        lazyListScope: LazyListScope
    ) {
        lazyListScope
            .itemsIndexed(values) { idx, label ->
                val selected = isSelected(idx)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = Size.ms)
                        .clickable { itemClickHandler(onSelect, idx, selected) },
                    horizontalArrangement = Arrangement.spacedBy(Margin.m),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = selected,
                        onCheckedChange = itemCheckHandler(onSelect, idx, selected)
                    )
                    Text(
                        modifier = Modifier.padding(vertical = Margin.m),
                        text = label,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
    }


    private fun itemClickHandler(onSelect: (Int, Boolean) -> Unit, idx: Int, selected: Boolean) {
        onSelect(idx, !selected)
    }

    private fun itemCheckHandler(
        onSelect: (Int, Boolean) -> Unit,
        idx: Int,
        selected: Boolean
    ): (Boolean) -> Unit = {
        onSelect(idx, !selected)
    }


    private fun dismissDialog(showDialog: MutableState<Boolean>) {
        // Only the shared flag changes; whatever shows the dialog must observe it in order to
        // hide.
        showDialog.value = false
    }
}
