/*
 * Models a list row with composable slots, title and subtitle text, nested child rows and
 * callbacks, all defaulting to empty.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.runtime.Composable

data class ExpandableItem(
    val leading: @Composable () -> Unit = {},
    val title: String = "",
    val subtitle: String = "",
    val subitems: List<ExpandableItem> = listOf(),
    val trailing: @Composable () -> Unit = {},
    val onClick: () -> Unit = {},
    val onLoadNextPage: () -> Unit = {},
)
