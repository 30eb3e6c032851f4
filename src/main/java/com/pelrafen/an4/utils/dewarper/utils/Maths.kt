/*
 * Provides angle constants, all in radians, and an integer power function.
 */
package com.pelrafen.an4.utils.dewarper.utils

/**
 * Class with mathematical functions
 */
object Maths {

    const val DEGREES_90 = Math.PI / 2
    const val DEGREES_120 = 2.0943951023931953
    const val DEGREES_180 = Math.PI
    const val DEGREES_360 = Math.PI * 2

    private const val POWER_CLAMP = 0xFFFFFFFFL

    /**
     * Uses exponentiation by squaring: power(2, 5) reads bits 101 and returns 2 * 16 = 32. raise
     * is masked to 32 unsigned bits, and the Int product wraps on overflow.
     */
    fun power(base: Int, raise: Int): Int {
        var y = 1
        var w = base.toLong()
        var i = POWER_CLAMP and raise.toLong()
        while (0L != i) {
            if (1L and i != 0L) y *= w.toInt()
            i = i ushr 1
            w *= w
        }
        return y
    }
}
