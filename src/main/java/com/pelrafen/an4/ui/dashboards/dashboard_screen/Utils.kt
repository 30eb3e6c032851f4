/*
 * Lookup tables and helpers for dashboard filter clauses: labels for operations, autorefresh
 * durations with display names, and reading display text from string maps.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import com.pelrafen.an4.R
import com.pelrafen.model.cloud.dashboards.Clause
import java.util.concurrent.TimeUnit

val operationTranslations = mapOf(
    "eq" to R.string.op_eq,
    "neq" to R.string.op_neq,
    "contains" to R.string.op_contains,
    "notcontains" to R.string.op_notcontains,
    "gt" to R.string.op_gt,
    "lt" to R.string.op_lt,
    "gte" to R.string.op_gte,
    "lte" to R.string.op_lte,
    "in" to R.string.op_in,
    "nin" to R.string.op_nin,
)

/**
 * Each choice pairs an amount with a TimeUnit, so _5min means 5 MINUTES.
 */
val autorefreshIntervals = mapOf(
    ARInterval._15sec to ARIntervalDescryptor(
        time = 15, timeUnit = TimeUnit.SECONDS, nameStrResId = R.string.time_15sec
    ), ARInterval._1min to ARIntervalDescryptor(1, TimeUnit.MINUTES, R.string.time_1min), ARInterval._5min to ARIntervalDescryptor(
        5, TimeUnit.MINUTES, R.string.time_5min
    ), ARInterval._15min to ARIntervalDescryptor(
        15, TimeUnit.MINUTES, R.string.time_15min
    ), ARInterval._1hour to ARIntervalDescryptor(1, TimeUnit.HOURS, R.string.time_1hour)
)

// Falls back from "value" to "translation" to "key"
fun getValue(map: MutableMap<String, String>): String {
    // Empty entries are skipped, so {"value":"", "translation":"Red"} gives "Red"; with no usable
    // entry and no key the result is the text "null".
    return map["value"].takeIf { !it.isNullOrEmpty() } ?: map["translation"].takeIf { !it.isNullOrEmpty() }
    ?: map["key"].toString()
}

fun getKey(map: MutableMap<String, String>): String? {
    return map["key"]
}

fun isOperationWithList(op: String?): Boolean {
    // Only "in" and "nin" take a list of values, and null gives false.
    return listOf("in", "nin").contains(op)
}

fun Clause.isNotEmpty(): Boolean {
    // A clause counts only when all three parts are non-empty.
    return field.isNotEmpty() && op.isNotEmpty() && value.isNotEmpty()
}
