/*
 * Holds the mutable, serializable state of a dashboard screen: its content and loading status, the
 * choices offered when adding a filter, and the filter being edited, which buildClause turns into
 * a Clause and clearClause resets.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Layout
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Loading
import java.io.Serializable

data class DashboardState(
    var title: String = "",
    var description: String = "",
    var widgets: List<Widget> = listOf(),
    var layout: Layout? = null,
    var style: Style? = null,
    var commonFilter: Boolean = false,
    var loading: Loading = Loading.Idle,
    var showDialogAddFilter: Boolean = false,

    var refreshEstimateValue: String = "",
    var refreshEstimateResId: Int = 0,

    var filterPeriodsToChoose: List<Period> = listOf(),
    var filterFieldsToChoose: List<Translation> = listOf(),
    var filterValuesToChoose: Map<String, String> = mapOf(),


    var filterPeriod: Period = Period(),
    var filterField: String = "",
    var filterOp: String = "eq",
    var filterValue: List<String>? = null,
    var filterClauses: MutableCollection<Clause> = ArrayList(),
    var quickFilters: List<QFilter> = listOf()

) : Serializable {
    /**
     * Only selected is a var, so a quick filter can be toggled while its id, header, op and value
     * stay fixed.
     */
    data class QFilter(
        val id: String,
        val header: String,
        val op: String,
        val value: String,
        var selected: Boolean,
    ) : Serializable

    fun buildClause(): Clause {
        // A null filterValue becomes an empty list, so the built Clause never carries null values.
        return Clause(
            field = filterField,
            value = filterValue ?: listOf(),
            op = filterOp
        )
    }

    fun clearClause() {
        filterField = ""
        // The operator becomes an empty string here, not the "eq" that a new state starts with.
        filterOp = ""
        filterValue = null
    }
}
