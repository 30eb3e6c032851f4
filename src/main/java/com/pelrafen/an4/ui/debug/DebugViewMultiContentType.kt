package com.pelrafen.an4.ui.debug

class DebugViewMultiContentType(private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * An index outside items throws before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // Content type is always null; the item is still looked up by index
        items[index]
        return null
    }
}
