/*
 * Looks up the item at an index and returns the result of the key function for it.
 */
package com.pelrafen.an4.ui.plan

class PlanItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
