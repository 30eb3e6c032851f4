/*
 * Builds the Compose content of a multiselect dialog: a headline, a scrollable list of checkbox
 * rows, and a button bar. Selection lives in one remembered snapshot list of item indexes, so each
 * toggle recomposes the checkboxes. The same list is passed to
 * PrefItemsListMultiselectButtonContent inside the button bar. On confirm, the shown flag is
 * cleared first and the result is sent after.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Dialog content listing the items with checkboxes.
 * Confirming closes the dialog and returns the checked indexes,
 * or the indexes of all items when nothing is checked.
 */
internal class PrefItemsListMultiselectContent(
    private val title: String,
    private val items: List<String>,
    private val onSelected: (List<Int>) -> Unit,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        val scrollState = rememberScrollState()
        // Indexes are kept in the order they were checked, not in list order; checking item 2 and
        // then item 0 gives [2, 0]. remember keeps the selection across recompositions, but it
        // starts empty again once Content leaves composition.
        val checked = remember { mutableStateListOf<Int>() }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Margin.spacing),
            verticalArrangement = Arrangement.spacedBy(Margin.S),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(vertical = Margin.M),
                text = title,
                style = MaterialTheme.typography.headlineSmall
            )
            Column(
                modifier = Modifier
                    .verticalScrollbar(scrollState)
                    .verticalScroll(scrollState)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Items are identified by their position, so two identical labels still toggle
                // separately.
                items.forEachIndexed { index, label ->
                    val onCheckedChange = { isChecked: Boolean ->
                        when (isChecked) {
                            true -> {
                                // Both callers pass the negation of the current state, so add only
                                // runs for an index that is not yet in the list.
                                checked.add(index)
                            }
                            false -> {
                                // On a MutableList<Int>, remove(index) removes the matching value,
                                // not the element at that position; unchecking item 3 when checked
                                // is [5, 3] leaves [5].
                                checked.remove(index)
                            }
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = Size.Ms)
                            .clickable {
                                // A tap anywhere on the row toggles the item through the same path
                                // as the checkbox, so both stay in sync.
                                onCheckedChange(!checked.contains(index))
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(Margin.M)
                    ) {
                        Checkbox(
                            checked = checked.contains(index),
                            onCheckedChange = { onCheckedChange(it) }
                        )
                        Text(
                            modifier = Modifier.padding(vertical = Margin.M),
                            text = label,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }

            // The result is taken with toList, so later edits to checked do not change it; with
            // nothing checked and 3 items, onSelected receives [0, 1, 2].
            DialogButtons(
                confirmText = R.string.share,
                onCancel = { dismissDialog(showDialog) },
                onConfirm = {
                    dismissDialog(showDialog)
                    onSelected(checked.toList().ifEmpty { List(items.size) { i -> i } })
                },
                content = {
                    PrefItemsListMultiselectButtonContent(
                        items = items,
                        checked = checked
                    )
                }
            )
        }
    }

    private companion object {
        /**
         * Only writes false to the shared flag; whatever reads showDialog decides what gets
         * hidden.
         */
        fun dismissDialog(showDialog: MutableState<Boolean>) {
            showDialog.value = false
        }
    }
}
