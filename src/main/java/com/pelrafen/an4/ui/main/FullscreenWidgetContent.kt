/*
 * Turns a dashboard-widget navigation target into a composable that shows that single widget full
 * screen.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.dashboards.widgets.FullscreenWidget
import com.pelrafen.an4.ui.utils.NavTarget

internal class FullscreenWidgetContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // Only NavTarget.DashboardWidget is accepted here; any other target throws
        // ClassCastException.
        FullscreenWidget(
            widget = (navTarget as NavTarget.DashboardWidget).widget,
        )
    }
}
