/*
 * Compares time intervals by their begin value, in ascending order.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval

internal object IntervalOrder : (TimeInterval, TimeInterval) -> Int {

    /**
     * End values are ignored, so intervals with the same begin compare equal.
     */
    override fun invoke(first: TimeInterval, second: TimeInterval): Int = first.begin.compareTo(second.begin)
}
