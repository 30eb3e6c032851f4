/*
 * Maps an index to a key built from the index and its item.
 */
package com.pelrafen.an4.ui.widget_config

internal class ItemsListKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
