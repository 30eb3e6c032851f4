/*
 * Turns an index into the key computed for the item there.
 */
package com.pelrafen.an4.ui.plan

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
