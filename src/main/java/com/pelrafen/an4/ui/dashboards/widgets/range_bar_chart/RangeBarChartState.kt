/*
 * Immutable snapshot published by the range bar chart model and updated through copy; transformer
 * stays null until a query succeeds.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.utils.ui.Loading

data class RangeBarChartState(
    val loading: Loading = Loading.Idle,
    val yLegend: String = "",
    val style: Style = Style(),
    val items: List<RangeItem> = emptyList(),
    val transformer: Transformer? = null
)
