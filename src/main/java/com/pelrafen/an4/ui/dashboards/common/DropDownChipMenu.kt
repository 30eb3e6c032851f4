package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The rows of a chip's dropdown, one per item in order. Choosing one closes the menu (state turns
 * false) and then reports the item's index.
 */
@Composable
fun DropDownChipMenu(
    items: List<String>,
    onClick: (index: Int) -> Unit,
    state: MutableState<Boolean>,
) {
    items.forEachIndexed { index, item ->
        DropdownMenuItem(
            text = { Text(text = item) },
            onClick = {
                state.value = false
                onClick(index)
            }
        )
    }
}
