/*
 * Maps a list index to its content type, which is always null.
 */
package com.pelrafen.an4.ui.camera

class ResolutionContentTypeLambda<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
