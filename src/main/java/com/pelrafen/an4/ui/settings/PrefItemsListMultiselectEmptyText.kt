/*
 * Maps an index to text, returning the same string for every index.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.Composable

private object PrefItemsListMultiselectEmptyText : @Composable (Int) -> String {

    @Composable
    override fun invoke(index: Int): String {
        return ""
    }

}
