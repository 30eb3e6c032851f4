/*
 * Holds the clause list that the widget dialog shows as chips; it starts empty.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_dialog

import com.pelrafen.model.cloud.dashboards.Clause

data class DashboardDialogState (
    var clauses: List<Clause> = listOf()
)
