/*
 * Makes each row's key by passing its index and string to key.
 */
package com.pelrafen.an4.ui.settings

/**
 * An index outside items throws before key is called.
 */
internal class PrefItemsListKey(private val key: (Int, String) -> Any, private val items: List<String>) : (Int) -> Any { override fun invoke(index: Int): Any = key.invoke(index, items[index]) }
