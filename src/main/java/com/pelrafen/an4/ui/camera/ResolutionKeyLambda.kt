/*
 * Turns a key function of index and item into one that takes only the index.
 */
package com.pelrafen.an4.ui.camera

class ResolutionKeyLambda<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
