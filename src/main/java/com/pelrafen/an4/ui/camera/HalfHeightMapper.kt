/*
 * Halves a height with truncating integer division: 101 becomes 50.
 */
package com.pelrafen.an4.ui.camera

internal object HalfHeightMapper : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int {
        return fullHeight / 2
    }
}
