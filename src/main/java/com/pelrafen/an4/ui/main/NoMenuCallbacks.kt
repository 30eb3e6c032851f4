/*
 * Returns an empty list of menu callbacks for any list item it is given.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable

private object NoMenuCallbacks {
    @Composable
    operator fun invoke(it: MainState.ListItem): List<(MainState.ListItem) -> Unit> =
        emptyList<(MainState.ListItem) -> Unit>()
}
