/*
 * Holds a mutable pair of a string x and a float y.
 */
package com.pelrafen.an4.ui.dashboards.common

data class Point(
    var x: String,
    var y: Float
)
