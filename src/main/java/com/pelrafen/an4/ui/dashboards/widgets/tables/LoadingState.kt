package com.pelrafen.an4.ui.dashboards.widgets.tables

/**
 * Visible only within this file; TableState tracks progress with Loading.
 */
private enum class LoadingState {
    LOADING, SUCCESS, ERROR
}
