/*
 * Sealed hierarchy of list entries: one item, a row of items, a plain header, or a collapsible
 * header with a State.
 */
package com.pelrafen.an4.ui.utils.events

import com.pelrafen.model.axxonnext.events.State

sealed class ListItem<out T> {
    /**
     * The T : Any bound keeps the wrapped item non-null, unlike the other kinds.
     */
    data class Single<out T : Any>(val item: T) : ListItem<T>()

    data class Row<out T>(val items: List<T>) : ListItem<T>()

    data class Header<out T>(val name: String) : ListItem<T>()

    data class HeaderCollapsible<out T>(
        val name: String,
        val state: State
    ) : ListItem<T>()
}
