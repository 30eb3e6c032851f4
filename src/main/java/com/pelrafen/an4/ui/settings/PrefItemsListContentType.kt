/*
 * Gives every row of a string list the same content type, null.
 */
package com.pelrafen.an4.ui.settings

/**
 * An index outside items throws before null is returned.
 */
internal class PrefItemsListContentType(private val items: List<String>) : (Int) -> Any? { override fun invoke(index: Int): Any? { items[index]; return null } }
