package com.pelrafen.an4.ui.widget_config

/**
 * Every row returns the same null type, so rows are never grouped by content type.
 */
internal class ItemsListContentType(
    private val items: List<*>
) : (Int) -> Any? {

    // No content type is used; the lookup only checks that the index is valid.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
