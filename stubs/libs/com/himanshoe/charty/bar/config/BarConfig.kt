// Stand-in for the charty chart library (com.himanshoe.charty), which the registry serves only in
// a later version with another API: written from the app's calls, with only the members it uses.
package com.himanshoe.charty.bar.config

/** How bars are drawn: with rounded top corners or square. */
data class BarConfig(
    val roundedBars: Boolean = false,
)
