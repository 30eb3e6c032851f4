/*
 * Maps an index to the key that the key function gives for the item at that index.
 */
package com.pelrafen.an4.ui.main

class ListItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(i: Int): Any {
        val item = items[i]
        return key(item)
    }
}
