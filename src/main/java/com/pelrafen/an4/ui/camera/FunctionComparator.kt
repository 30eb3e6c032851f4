/*
 * Adapts a two-argument function into a Comparator, delegating every comparison to it.
 */
package com.pelrafen.an4.ui.camera

class FunctionComparator(private val function: (Any?, Any?) -> Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = function(a, b)
}
