/*
 * Turns a dashboard navigation target into a composable function of Modifier that shows that
 * dashboard by its id.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.dashboards.dashboard_screen.DashboardView
import com.pelrafen.an4.ui.utils.NavTarget

internal class DashboardContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // Any target other than NavTarget.Dashboard throws ClassCastException here.
        DashboardView(
            dashboardId = (navTarget as NavTarget.Dashboard).dashboardId,
        )
    }
}
