/*
 * Holds one plotted series: its points, legend text and color string.
 */
package com.pelrafen.an4.ui.dashboards.common

data class Curve(
    var points: List<Point> = emptyList(),
    var legend: String = "",
    var color: String = ""
)
