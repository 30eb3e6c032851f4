/*
 * Finds the content type for an index by passing that index's item to contentType.
 */
package com.pelrafen.an4.ui.plan

class PlanItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
