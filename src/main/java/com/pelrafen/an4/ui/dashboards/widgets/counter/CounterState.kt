/*
 * Holds what one counter widget displays: identity, texts, highlight flag and loading phase.
 */
package com.pelrafen.an4.ui.dashboards.widgets.counter

import com.pelrafen.utils.ui.Loading

data class CounterState(
    var id: String = "",
    var title: String = "",
    var subtitle: String = "",
    var value: String = "-1",
    val mark: Boolean = false,
    var loading: Loading = Loading.Idle,
)
