// Stand-in for the charty chart library (com.himanshoe.charty), which the registry serves only in
// a later version with another API: written from the app's calls, with only the members it uses.
package com.himanshoe.charty.bar.model

/** One bar: its label on the x axis (any value, shown as text) and its height. */
data class BarData(
    val xValue: Any,
    val yValue: Float,
)
