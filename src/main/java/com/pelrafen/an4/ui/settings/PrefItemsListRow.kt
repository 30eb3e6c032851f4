/*
 * Renders one row of a lazy list of string choices for a setting. A tap anywhere on the row, or on
 * its optional checkbox, runs the same select step: close the dialog, store the row index as the
 * setting value, then report that index. The caller supplies the shared dialog flag and the stored
 * state.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class PrefItemsListRow(
    private val items: List<String>,
    private val storageValue: SettingValueState<Int>,
    private val onSelected: (Int) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val checkedList: Boolean,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Throws if index is outside items, so the lazy list must be sized from this same list.
        val item = items[index]

        // Hides the dialog first, then stores and reports; for example, tapping row 2 sets the
        // value to 2 and calls onSelected(2).
        fun select() {
            showDialog.value = false
            storageValue.value = index
            onSelected.invoke(index)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Size.Ms)
                .clickable(onClick = ::select),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Margin.M),
        ) {
            // Without checkedList the row shows only text. With it, the box is checked only on the
            // row whose index matches the stored value.
            if (checkedList) Checkbox(storageValue.value == index, { select() })
            // Long labels are cut after two lines.
            Text(
                text = item,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 2,
                modifier = Modifier.padding(vertical = Margin.M)
            )
        }
    }
}
