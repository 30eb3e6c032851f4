/*
 * Returns an empty list of menu item titles for any list item.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable

private object NoMenuItemTitles {
    @Composable
    operator fun invoke(it: MainState.ListItem): List<String> = emptyList<String>()
}
