package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

import androidx.compose.runtime.DisposableEffectResult

/**
 * Cancels the model when the effect leaves the composition.
 */
class WidgetRangeBarChartDisposable(
    private val model: RangeBarChartModel,
) : DisposableEffectResult {
    /**
     * This also runs when the effect's keys change, before the effect restarts.
     */
    override fun dispose() {
        model.cancel()
    }
}
