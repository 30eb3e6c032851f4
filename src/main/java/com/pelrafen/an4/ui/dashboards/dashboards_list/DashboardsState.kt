/*
 * Holds the dashboards list screen state: the dashboards, all and chosen tags, search text, an
 * unauthorized flag, and separate loading states for the list and its values.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.utils.ui.Loading

data class DashboardsState(
    var items: List<Dashboard> = listOf(),
    val tags: List<String> = listOf(),
    val tagsChoosen: List<String> = listOf(),
    var unauthorized: Boolean = false,
    var searchInput: String = "",
    var loading: Loading = Loading.Idle,
    var valuesLoading: Loading = Loading.Idle
)
