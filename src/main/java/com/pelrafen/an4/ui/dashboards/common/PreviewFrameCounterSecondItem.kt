/*
 * Produces LazyItemScope content showing WidgetIndicator for the widget wrapped in WidgetFrame,
 * with the same body as the first-item builder.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.dashboards.widgets.indicator.WidgetIndicator
import com.pelrafen.model.cloud.dashboards.Widget

internal fun previewFrameCounterSecondItem(widget: Widget): @Composable LazyItemScope.() -> Unit = {
    WidgetFrame(widget = widget) {
        WidgetIndicator(widget = widget)
    }
}
