/*
 * Orders bar chart entries by x value alone, ascending; entries with equal x compare equal.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import com.github.mikephil.charting.data.BarEntry

import kotlin.comparisons.compareValues

class ChartBarEntryComparator : Comparator<BarEntry> {
    override fun compare(p0: BarEntry, p1: BarEntry): Int =
        compareValues(p0.x, p1.x)
}
