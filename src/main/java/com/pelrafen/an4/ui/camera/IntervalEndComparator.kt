/*
 * Orders time intervals by end time only, ascending; begin is ignored.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval

class IntervalEndComparator<T> : Comparator<TimeInterval> {
    override fun compare(o1: TimeInterval, o2: TimeInterval): Int = compareValues(o1.end, o2.end)
}
