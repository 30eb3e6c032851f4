/*
 * Display state for one last-value widget: its identity, title, value and loading status.
 */
package com.pelrafen.an4.ui.dashboards.widgets.last_value

import com.pelrafen.utils.ui.Loading

data class LastValueState(
    var id: String = "",
    var title: String = "",
    var value : String = "",
    var loading : Loading = Loading.Idle
)
