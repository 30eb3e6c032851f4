/*
 * Draws a horizontal-ellipsis icon with a dropdown menu for one list item. The open flag lives in
 * a MutableState passed in, so outside code opens the menu and this code closes it. Titles,
 * callbacks and colors are parallel lists matched by index, and the titles alone decide how many
 * entries appear.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.pelrafen.an4.ui.utils.theme.Iconz

class ListItemMenuContent(
    private val expanded: MutableState<Boolean>,
    private val menuItemTitles: List<String>,
    private val manuCallbacks: List<(MainState.ListItem) -> Unit>,
    private val item: MainState.ListItem,
    private val menuItemColors: List<Color>
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Icon(imageVector = Iconz.MoreHoriz, contentDescription = null)

        // Dismissing, by tapping outside the menu, only closes it and calls no callback.
        val dismiss = remember { { expanded.value = false } }
        DropdownMenu(expanded = expanded.value, onDismissRequest = dismiss) {
            menuItemTitles.forEachIndexed { index, title ->
                val onClick: () -> Unit = remember(manuCallbacks, index, item) {
                    {
                        expanded.value = false
                        // Selecting an entry closes the menu, then calls the callback at the same
                        // index with item. If there are fewer callbacks than titles, the extra
                        // entries only close the menu.
                        manuCallbacks.getOrNull(index)?.invoke(item)
                    }
                }
                // Past the end of menuItemColors the color falls back to Color.Unspecified, so the
                // text keeps its default color.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = title,
                            color = menuItemColors.getOrNull(index) ?: Color.Unspecified
                        )
                    },
                    onClick = onClick
                )
            }
        }
    }
}
