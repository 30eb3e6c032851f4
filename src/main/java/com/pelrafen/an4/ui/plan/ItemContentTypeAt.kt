/*
 * Turns an index into the content type computed for the item there.
 */
package com.pelrafen.an4.ui.plan

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
