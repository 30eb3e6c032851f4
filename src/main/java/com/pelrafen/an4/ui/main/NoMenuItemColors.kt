/*
 * Returns an empty list of menu item colors for any list item.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private object NoMenuItemColors {
    @Composable
    operator fun invoke(it: MainState.ListItem): List<Color> = emptyList<Color>()
}
