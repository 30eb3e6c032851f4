/*
 * Three composables render a dashboard widget as a table, and they differ only in which view model
 * they obtain from App.component. Each one builds a factory that ignores the requested class and
 * asks viewModel for a model keyed by widget.id. It then forwards that model, a column offset and
 * both callbacks unchanged to BaseTableWidget.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Widget

@Composable
fun WidgetAggrTable(
    widget: Widget,
    onShowDialog: (Dashboard) -> Unit,
    onShowCamera: (String, String, String) -> Unit,
) {
    // The factory runs only when no model is stored yet under this widget's key, so App.component
    // is not asked again on recomposition.
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast relies on aggrTableModel() yielding an AggrTableModel, which is the only
            // class requested below.
            return App.component.aggrTableModel() as T
        }
    }
    // Keying by widget.id gives each widget its own model, so two aggregate tables on one
    // dashboard keep separate state.
    BaseTableWidget(
        widget = widget,
        model = viewModel(
            modelClass = AggrTableModel::class.java,
            key = widget.id,
            factory = factory
        ),
        columnOffset = 0,
        onShowDialog = onShowDialog,
        onShowCamera = onShowCamera
    )
}


@Composable
fun WidgetEventsTable(
    widget: Widget,
    onShowDialog: (Dashboard) -> Unit,
    onShowCamera: (String, String, String) -> Unit,
) {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.eventsTableModel() as T
        }
    }
    BaseTableWidget(
        widget = widget,
        model = viewModel(
            modelClass = EventsTableModel::class.java,
            key = widget.id,
            factory = factory
        ),
        columnOffset = 0,
        onShowDialog = onShowDialog,
        onShowCamera = onShowCamera
    )
}


@Composable
fun WidgetPivotTable(
    widget: Widget,
    onShowDialog: (Dashboard) -> Unit,
    onShowCamera: (String, String, String) -> Unit,
) {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.pivotTableModel() as T
        }
    }
    // Only the pivot table passes columnOffset = 1; the other two pass 0.
    BaseTableWidget(
        widget = widget,
        model = viewModel(
            modelClass = PivotTableModel::class.java,
            key = widget.id,
            factory = factory
        ),
        columnOffset = 1,
        onShowDialog = onShowDialog,
        onShowCamera = onShowCamera
    )
}
