/*
 * Shows each list item as a dropdown menu row; picking a row sets the shared open flag to false,
 * then passes that row's position to the caller's callback.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DropDownListHeadersMenu(
    private val items: List<ListItem>,
    private val onClick: (Int) -> Unit,
    private val requestToOpen: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        items.forEachIndexed { index, it ->
            DropdownMenuItem(
                text = {
                    DropDownListItemContent(
                        it
                    )
                },
                onClick = remember(onClick, index) {
                    { selectAndClose(requestToOpen, onClick, index) }
                },
                enabled = !it.isHeader
            )
        }
    }

    private companion object {
        // Closes the menu, then reports the chosen index.
        private fun selectAndClose(state: MutableState<Boolean>, select: (Int) -> Unit, index: Int) {
            state.value = false
            select(index)
        }
    }
}
