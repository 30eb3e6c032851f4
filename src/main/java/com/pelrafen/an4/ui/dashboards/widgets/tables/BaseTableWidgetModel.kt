/*
 * Holds table state as LiveData: subclasses write _state, observers read state, which starts as a
 * default TableState.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelrafen.an4.ui.utils.WidgetModel
import com.pelrafen.utils.Analytics

abstract class BaseTableWidgetModel(
    analytics: Analytics
) : WidgetModel(analytics) {

    val _state = MutableLiveData<TableState>(TableState())
    val state: LiveData<TableState> = _state
}
