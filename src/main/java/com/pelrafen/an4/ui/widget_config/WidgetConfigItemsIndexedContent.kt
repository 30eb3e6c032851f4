/*
 * Renders one row of a lazy list by position. It looks up the item text, wraps the row in a
 * full-width Surface with medium shape, and passes the drawing on to ItemsListItem together with
 * the sub-item list and its predicates and callbacks.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class WidgetConfigItemsIndexedContent(
    private val items: List<String>,
    private val isChecked: (Int) -> Boolean,
    private val onClick: (Int) -> Unit,
    private val subitems: List<String>,
    private val isSubChecked: (Int) -> Boolean,
    private val onSubClick: (Int) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for items, or this lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // A checked row gets a 1dp outline in the primary color, and an unchecked row gets no
        // border (null).
        val border = if (isChecked(index)) {
            BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
        } else null
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            border = border
        ) {
            ItemsListItem(
                onClick,
                index,
                item,
                isChecked,
                subitems,
                isSubChecked,
                onSubClick
            )
        }
    }
}
