/*
 * Holds an interval length with its TimeUnit and a mutable Int label id.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import java.util.concurrent.TimeUnit

data class ARIntervalDescryptor(
    val time: Long,
    val timeUnit: TimeUnit,
    var nameStrResId: Int
)
