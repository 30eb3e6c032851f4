/*
 * Maps any list item to a null content type, ignoring the item.
 */
package com.pelrafen.an4.ui.main

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
