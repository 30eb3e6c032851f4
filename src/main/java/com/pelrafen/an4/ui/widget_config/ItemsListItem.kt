/*
 * Draws one row of a selectable list: the row's name and, when isChecked holds for its index, a
 * radio group of its subitems beneath it. Tapping the row reports its index through onClick.
 * Tapping a subitem reports only that subitem's position through onSubClick, so the caller must
 * relate it to the checked row. The caller's predicates decide on each composition whether the row
 * and each subitem appear selected.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.MenuRadioItem
import com.pelrafen.utils.ui.theme.Margin

@Composable
internal fun ItemsListItem(
    onClick: (Int) -> Unit,
    index: Int,
    name: String,
    isChecked: (Int) -> Boolean,
    subitems: List<String>,
    isSubChecked: (Int) -> Boolean,
    onSubClick: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .clickable(
                onClick = remember(onClick, index) { { onClick(index) } }
            )
            .padding(
                vertical = Margin.M
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .padding(Margin.M),
                text = name
            )
            // Subitems are composed only while this row is checked, so an unchecked row shows just
            // its name.
            if (isChecked(index)) {
                subitems.forEachIndexed { subIndex, s ->
                    MenuRadioItem(
                        modifier = Modifier
                            .padding(
                                horizontal = Margin.L
                            ),
                        label = s,
                        selected = isSubChecked(subIndex),
                        onClick = remember(onSubClick, subIndex) { { onSubClick(subIndex) } }
                    )
                }
            }
        }
    }
}
