/*
 * Halves a width, truncating toward zero: 7 gives 3.
 */
package com.pelrafen.an4.ui.camera

internal object HalfWidthMapper : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int {
        return fullWidth / 2
    }
}
