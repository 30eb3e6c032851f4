/*
 * Builds one row of a lazy list: the index picks a MainState.ListItem, and the menu titles,
 * callbacks and colors for that item come from the composable lambdas and go to ListItemView with
 * a remembered click action.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class ListItemContent(
    private val items: List<MainState.ListItem>,
    private val menuItemTitles: @Composable (MainState.ListItem) -> List<String>,
    private val manuCallbacks: @Composable (MainState.ListItem) -> List<(MainState.ListItem) -> Unit>,
    private val menuItemColors: @Composable (MainState.ListItem) -> List<Color>,
    private val onClick: (MainState.ListItem) -> Unit,
    private val infoButton: (@Composable (Long) -> Unit)?,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be valid for items, or the lookup throws.
        val item = items[i]
        // The click action is remembered by onClick and item, so it is rebuilt only when one of
        // them changes.
        ListItemView(
            Modifier,
            remember(onClick, item) { ListItemClickAction(onClick, item) },
            item,
            menuItemTitles(item),
            manuCallbacks(item),
            menuItemColors(item),
            infoButton
        )
    }
}
