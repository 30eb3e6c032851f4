/*
 * Draws one dashboard chart widget from the ChartState its ChartModel publishes. The model is
 * created through the app component and stored under the widget's id. The model's work is started
 * when the widget enters composition. It is cancelled before restarting on a new widget or on
 * leaving composition. The state's loading value chooses between the chart, a spinner, an empty
 * view or an error message.
 */
package com.pelrafen.an4.ui.dashboards.widgets.chart

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.Chart
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.dashboards.common.SimpleEmptyView
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Loading

@Composable
@ExperimentalMaterial3Api
fun WidgetChart(widget: Widget) {

    // Keying by widget.id gives each widget its own model; the factory ignores modelClass and
    // casts whatever the component returns.
    val viewModel = viewModel(ChartModel::class.java, factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val chartModel = App.component.chartModel()
            return chartModel as T
        }
    }, key = widget.id)

    // Before the first value arrives the default state is Idle, so an empty chart shows briefly.
    val state = viewModel.state.observeAsState(ChartState())

    DisposableEffect(widget) {
        viewModel.init(widget)

        onDispose {
            viewModel.cancel()
        }
    }

    when (val loading = state.value.loading) {
        is Loading.Idle -> {
            // Style is read from the widget rather than from the state's style field.
            Chart(
                curves = state.value.curves,
                style = widget.style,
                visualization = widget.visualization
            )
        }
        is Loading.Progress -> LoadingView()
        is Loading.Empty -> SimpleEmptyView()
        is Loading.Error -> ErrorView(loading.message)
        else -> {}
    }

}
