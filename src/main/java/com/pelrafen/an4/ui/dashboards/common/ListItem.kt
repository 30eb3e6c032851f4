/*
 * Pairs a title with an optional value, empty by default, and a header flag.
 */
package com.pelrafen.an4.ui.dashboards.common

data class ListItem(
    val title: String,
    val value: String = "",
    val isHeader: Boolean = false
)
