/*
 * Tests a number against a visualization's reference value, using the operator named in
 * referenceOp. A reference value that does not parse counts as 0.0, and an unknown operator gives
 * false.
 */
package com.pelrafen.an4.utils

import com.pelrafen.model.cloud.dashboards.Visualization

fun Double.reference(visualization: Visualization): Boolean {
    val referenceNum = visualization.referenceValue.toDoubleOrNull() ?: 0.0
    return when (visualization.referenceOp) {
        "gt" -> this > referenceNum
        "lt" -> this < referenceNum
        "neq" -> this != referenceNum
        "gte" -> this >= referenceNum
        "lte" -> this <= referenceNum
        "eq" -> this == referenceNum
        else -> false
    }
}
