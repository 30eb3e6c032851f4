/*
 * Looks up the item at an index and returns its content type.
 */
package com.pelrafen.an4.ui.main

class ListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = contentType(items[i])
}
