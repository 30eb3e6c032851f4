/*
 * Holds one chart widget's display data, defaulting to an idle, unstyled chart without curves.
 */
package com.pelrafen.an4.ui.dashboards.widgets.chart

import com.pelrafen.an4.ui.dashboards.common.Curve
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.utils.ui.Loading

data class ChartState(
    var loading: Loading = Loading.Idle,
    var yLegend: String = "",
    var style: Style = Style(),
    var curves: List<Curve> = listOf()
)
