/*
 * Holds one dashboard table widget's state: mutable table data and loading status beside fixed
 * identifiers, key names and field settings, all defaulting to empty or Loading.Idle.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import com.pelrafen.utils.ui.Loading

data class TableState(
    var columns: List<String> = emptyList(),
    var rows: List<List<String>> = emptyList(),
    val widgetId: String = "",
    var markedRows: List<Int> = emptyList(),
    var table: List<Map<String, String>> = emptyList(),
    var loading: Loading = Loading.Idle,
    
    val keyColumnNames: List<String> = emptyList(),
    val keyRowNames: List<String> = emptyList(),
    
    val fieldRows: String = "",
    val fieldCols: String = "",
    )
