/*
 * Converts between chart floats and label strings. Names starting with "time." are treated as
 * epoch milliseconds in the short time format; other names are shown as numbers rounded to one
 * decimal.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

import java.text.DateFormat
import kotlin.math.roundToInt

class Transformer (val name: String) {

    private val formatter = DateFormat.getTimeInstance(DateFormat.SHORT)

    fun format(value: Float): String {
        // Rounding example for a non-time name: 3.14 becomes 31.4, then 31, then "3.1".
        return if (name.startsWith("time.")) {
            formatter.format(value)
        } else ((value * 10f).roundToInt() / 10.0f).toString()
    }

    fun parse(value: String?): Float {
        if (value == null)
            return -1f
        return if (name.startsWith("time.")) {
            formatter.parse(value)?.time?.toFloat() ?: -1f
        } else value.toFloat()
    }
}
