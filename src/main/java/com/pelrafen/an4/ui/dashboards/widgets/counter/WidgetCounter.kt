/*
 * Renders one counter widget from the state of its own CounterModel. The model comes from the app
 * component and is bound to the widget while the composable is shown. Its loading phase picks
 * which view is drawn.
 */
package com.pelrafen.an4.ui.dashboards.widgets.counter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.Counter
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.dashboards.common.SimpleEmptyView
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Size

@Composable
fun WidgetCounter(widget: Widget) {
    // Keyed by widget id, so each widget gets its own model; the factory returns the component's
    // model for any requested class.
    val model: CounterModel = viewModel(
        modelClass = CounterModel::class.java,
        key = widget.id,
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val model = App.component.counterModel()
                return model as T
            }
        }
    )

    val state by model.state.observeAsState(CounterState())

    // Calls init on entry and again when widget changes, after onDispose has cancelled the
    // previous run.
    DisposableEffect(widget){
        model.init(widget)

        onDispose {
            model.cancel()
        }
    }

    // The default state is Idle with value -1, so the counter shows -1 until the model sets
    // another loading phase.
    when (val loading = state.loading) {
        is Loading.Error -> ErrorView(
            message = loading.message,
            size = Size.S
        )

        // The model picks the subtitle and the mark from whether the reference is met.
        Loading.Idle -> Counter(
            title = state.value,
            subtitle = state.subtitle,
            highlighted = state.mark,
            style = widget.style,
        )

        Loading.Empty -> SimpleEmptyView()
        is Loading.Progress -> LoadingView()
        else -> Unit
    }
}
