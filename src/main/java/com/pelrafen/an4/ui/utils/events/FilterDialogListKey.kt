/*
 * Maps a list position to a key by passing the index and its string to key.
 */
package com.pelrafen.an4.ui.utils.events

class FilterDialogListKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : Function1<Int, Any> {

    override fun invoke(
        index: Int
    ): Any = key(index, items[index])
}
