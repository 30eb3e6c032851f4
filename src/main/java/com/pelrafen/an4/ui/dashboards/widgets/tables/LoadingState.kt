package com.pelrafen.an4.ui.dashboards.widgets.tables

/**
 * Load state of an image in a table cell; the table itself tracks its progress with Loading.
 */
internal enum class LoadingState {
    LOADING, SUCCESS, ERROR
}
