/*
 * Turns a dashboard-dialog navigation target into a composable that shows the target's title and
 * widgets.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.dashboards.dashboard_dialog.DashboardWidgetView
import com.pelrafen.an4.ui.utils.NavTarget

internal class DashboardDialogContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // The cast smart-casts the val, so widgets is read from the same
        // NavTarget.DashboardDialog. Any other target throws ClassCastException.
        DashboardWidgetView(
            title = (navTarget as NavTarget.DashboardDialog).title,
            widgets = navTarget.widgets
        )
    }
}
