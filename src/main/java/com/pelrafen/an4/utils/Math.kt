/*
 * Shortens numbers for display: formatLargeValue picks a power of a thousand with its matching
 * suffix, and uses roundToDecPoints to round the scaled value.
 */
package com.pelrafen.an4.utils

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

private val pows = listOf(
    10.0.pow(3),
    10.0.pow(6),
    10.0.pow(9),
    10.0.pow(12),
    10.0.pow(15)
)
private val suffixes = listOf(
    "K", "M", "G", "T", "E"
)

fun Double.roundToDecPoints(decimalPoints: Int): Double {
    if (isNaN()) {
        return 0.0
    }
    if (decimalPoints == 0) {
        return this.roundToLong().toDouble()
    }

    // With 2 places, 3.14159 times 100 is 314.159, which rounds to 314 and divides back to 3.14.
    return 10.0.pow(decimalPoints).let {
        this.times(it).roundToLong().div(it)
    }
}

fun formatLargeValue(value: Double) : String {
    if (value.isNaN()) return "0"
    require(pows.size == suffixes.size)
    for ((i, upper) in pows.withIndex()) {
        // The first range that fits wins: 2500 scales to 2.5 and gives "2.5K", while 25000 scales
        // to 25, which is over 10, so the decimal is dropped and it gives "25K".
        if (value in upper..1000 * upper) {
            val divide = value / upper
            val output = if (divide > 10) {
                val floor = divide.roundToDecPoints(0).toFloat()
                floor.toString()
            }
            else {
                divide.roundToDecPoints(1).toFloat().toString()
            }
            val n = output.toFloat()
            val time = if (n > 10.0f)  n.roundToInt().toString() else n.toString()
            return time + suffixes[i]
        }
        else if (i == pows.lastIndex) {
            // Values below 1000, negatives included, fit no range and end here as a rounded
            // integer.
            return value.roundToInt().toString()
        }
    }
    return value.roundToInt().toString()
}
