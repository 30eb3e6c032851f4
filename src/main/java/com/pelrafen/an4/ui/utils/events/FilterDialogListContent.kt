/*
 * Renders the body of a filter dialog inside a ColumnScope: a scrollable list of string options,
 * followed by dialog buttons. Each row comes from FilterDialogListItem, and a row click reports
 * its index through onSelect and then clears showDialog. Cancel clears showDialog without
 * selecting anything. Every part gets the same showDialog state, so setting it to false is how the
 * dialog closes.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin

class FilterDialogListContent(
    private val values: List<String>,
    private val onSelect: (Int) -> Unit,
    private val showDialog: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        LazyColumn(
            modifier = with(scope) {
                Modifier
                    .wrapContentHeight()
                    .weight(1f, fill = false)
            },
            verticalArrangement = Arrangement.spacedBy(Margin.S)
        ) {

            populateItems(
                items = values,
                onSelect = onSelect,
                showDialog = showDialog,
            )

        }

        DialogButtons(
            onCancel = { dismissDialog(showDialog) },
        )
    }

    companion object {

        private fun dismissDialog(showDialog: MutableState<Boolean>) {
            showDialog.value = false
        }

        private fun LazyListScope.populateItems(
            items: List<String>,
            onSelect: (Int) -> Unit,
            showDialog: MutableState<Boolean>,
        ) {
            items(
                count = items.size,
                key = null,
                contentType = FilterDialogListContentType(items),
                itemContent = { index ->
                    FilterDialogListItem(values = items, onSelect = onSelect, showDialog = showDialog)(this, index)
                }
            )
        }

    }

}
