/*
 * Supplies chart labels, with axis labels taken from point x values across all curves in order and
 * bar labels from each entry's data.
 */
package com.pelrafen.an4.ui.dashboards.common

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry

internal class ValueFormatter(curves: List<Curve>): com.github.mikephil.charting.formatter.ValueFormatter() {
    private val xAxisValues = curves.map { it.points }.flatten()

    override fun getAxisLabel(index: Float, axis: AxisBase?): String {
        // The float index is truncated, so 2.7 reads point 2, and an out-of-range index gives an
        // empty label.
        return xAxisValues.getOrNull(index.toInt())?.x ?: ""
    }

    override fun getBarLabel(barEntry: BarEntry?): String {
        return barEntry?.data?.toString().orEmpty()
    }
}
