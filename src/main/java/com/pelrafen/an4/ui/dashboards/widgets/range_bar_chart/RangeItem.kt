/*
 * Holds one bar's span, with end labels and a title; both ends default to -1.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

data class RangeItem(
    val from: Float = -1f,
    val to: Float = -1f,
    val fromLabel: String = "",
    val toLabel: String = "",
    val title: String = "",
)
