/*
 * Shows the selectable time intervals in a dialog column, with a cancel button below them. The
 * list has one item for each entry of FilterInterval.enabledItems, labelled by its name resource.
 * Tapping an item passes it to onSelect and then sets the shared flag to false. Cancel only clears
 * the flag.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin

class FilterTimeIntervalDialog(
    private val onSelect: (FilterInterval) -> Unit,
    private val showFilterChooserDialog: MutableState<Boolean>,
) {


    @Composable
    fun ColumnScope.Content() {

        // weight(1f) needs the ColumnScope receiver of Content. It gives the list the height left
        // over after DialogButtons, so a long list scrolls instead of pushing the buttons off the
        // dialog.
        LazyColumn(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(space = Margin.T),
            content = {

                addIntervalItems(
                    onSelect, showFilterChooserDialog, this
                )
            })

        DialogButtons(onCancel = { showFilterChooserDialog.closeFilterChooser() })


    }


    private fun MutableState<Boolean>.closeFilterChooser() {
        this.value = false
    }
}


/**
 * With key = null, Compose keys items by position.
 */
fun addIntervalItems(
    onSelect: (FilterInterval) -> Unit,
    showFilterChooserDialog: MutableState<Boolean>,
    scope: LazyListScope,
) {
    val enabledItems = FilterInterval.enabledItems
    // For example, with three enabled entries, indices 0..2 map to enabledItems[0..2]. Picking
    // index 1 calls onSelect with that entry while the flag is still true, and only then closes
    // the dialog.
    scope.items(
        count = enabledItems.size, key = null,
        itemContent = {
            val i = enabledItems[it]
            ListItemPro(title = stringResource(
                id = FilterInterval.nameOf(i),
            ), onClick = {
                onSelect(i)
                showFilterChooserDialog.closeFilterChooser()
            })
        })
}

/**
 * addIntervalItems is top-level and cannot reach the class's private member extension, so this
 * file-private copy serves it.
 */
private fun MutableState<Boolean>.closeFilterChooser() {
    this.value = false
}
