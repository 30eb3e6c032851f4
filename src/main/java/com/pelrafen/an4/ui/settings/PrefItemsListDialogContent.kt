/*
 * Renders the body of a single-choice list dialog: a title heading sits above a lazy list of
 * items. Tapping an item that is not already stored reports its index through onSelected, writes
 * it into storageValue and closes the dialog through showDialog. The caller owns all of that
 * state.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

/**
 * Implements the composable function type, so an instance can be invoked as a content lambda.
 */
private class PrefItemsListDialogContent(
    private val title: String,
    private val items: List<String>,
    private val storageValue: SettingValueState<Int>,
    private val onSelected: (Int) -> Unit,
    private val checkedList: Boolean,
    private val showDialog: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Margin.Spacing)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(Margin.S),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(vertical = Margin.M),
                style = MaterialTheme.typography.headlineSmall
            )

            LazyColumn {
                // Each row's checked lambda reads storageValue when called, so rows follow a new
                // selection. When checkedList is false, no row is ever checked.
                itemsIndexed(
                    items = items,
                    itemContent = { index, item ->
                        ListDialogItem(
                            item = item,
                            function = {
                                if (storageValue.value != index) {
                                    // Tapping the stored item does nothing, and the dialog stays
                                    // open. onSelected runs before the write, so it can still read
                                    // the old index from storageValue.
                                    onSelected(index)
                                    storageValue.value = index
                                    showDialog.value = false
                                }
                            },
                            checked = { checkedList && storageValue.value == index }
                        )
                    }
                )
            }
        }

    }

}
