/*
 * Holds a mutable pair of float bounds with centre, width, range and array helpers; the defaults 0
 * to 1 count as full.
 */
package com.pelrafen.an4.ui.search.vmda

import kotlin.math.abs

data class Interval(var a: Float = 0f, var b: Float = 1f) {
    fun center() = (a + b) / 2

    fun asRange() = a..b

    fun width() = abs(b - a)

    fun isFull(): Boolean = a == 0f && b == 1f

    fun toArray(): FloatArray {
        return floatArrayOf(a, b)
    }
}
