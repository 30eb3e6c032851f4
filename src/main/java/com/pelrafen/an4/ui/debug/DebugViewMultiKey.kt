/*
 * Turns an (index, item) key function into an index-only key lookup over items.
 */
package com.pelrafen.an4.ui.debug

class DebugViewMultiKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
