/*
 * Holds a click handler and one item, and calls the handler with that item when invoked.
 */
package com.pelrafen.an4.ui.main

internal class ListItemClickAction(
    private val onClick: (MainState.ListItem) -> Unit,
    private val listItem: MainState.ListItem,
) : () -> Unit {
    override fun invoke() = onClick(listItem)
}
