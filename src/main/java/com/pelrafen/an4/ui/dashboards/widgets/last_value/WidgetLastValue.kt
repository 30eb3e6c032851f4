/*
 * Shows the most recent value of a dashboard widget. It obtains a LastValueModel scoped to the
 * widget id and observes its LiveData state. The model is started when the widget enters
 * composition and cancelled when it leaves. The view (loading, empty, error or counter) is chosen
 * from the state's Loading variant.
 */
package com.pelrafen.an4.ui.dashboards.widgets.last_value

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
fun WidgetLastValue(widget: Widget) {
    val id = widget.id
    // Keying by widget id gives each widget its own model within the same ViewModelStoreOwner, so
    // two last-value widgets never share state. The factory ignores modelClass and returns the
    // component's model with an unchecked cast to T.
    val model: LastValueModel = viewModel(
        modelClass = LastValueModel::class.java,
        key = id,
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.lastValueModel() as T
            }
        }
    )

    // A default LastValueState stands in until the LiveData first emits.
    val state by model.state.observeAsState(LastValueState())

    // Keyed on widget, so a new widget object first disposes the old effect, which cancels the
    // model, before init runs again.
    DisposableEffect(widget) {
        model.init(widget)
        onDispose { model.cancel() }
    }

    when (val loading = state.loading) {
        is Loading.Progress -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            LoadingView()
        }

        is Loading.Empty -> SimpleEmptyView()
        is Loading.Error -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ErrorView(loading.message, Size.L)
        }

        is Loading.Idle -> Counter(title = state.value)
        else -> {}
    }
}
