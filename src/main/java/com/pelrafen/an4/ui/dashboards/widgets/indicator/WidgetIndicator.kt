/*
 * Computes one number for an indicator widget from the counter values of the widgets it depends
 * on, then rounds, clamps and labels it. Each dependency gets its own CounterModel, and the
 * current state of each is collected. The visualization's operations then fold those values into a
 * starting value, one operation at a time in list order. The result is shown through Counter with
 * either the reference or the default text.
 */
package com.pelrafen.an4.ui.dashboards.widgets.indicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.Counter
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterModel
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterState
import com.pelrafen.an4.utils.reference
import com.pelrafen.an4.utils.roundToDecPoints
import com.pelrafen.model.cloud.dashboards.Widget

import kotlin.math.log10
import kotlin.math.roundToInt

@Composable
fun WidgetIndicator(widget: Widget) {
    val models = mutableListOf<CounterState>()
    widget.dependOn.forEach {
        // Keying by the dependency id gives each dependency its own CounterModel instance, built
        // through the factory from App.component.
        val model: CounterModel = viewModel(modelClass = CounterModel::class.java,
            key = it.id,
            factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return App.component.counterModel() as T
                }
            })
        // States not yet emitted (null) are left out, so their operations below find no match.
        model.state.observeAsState().value?.let { state -> models.add(state) }
    }
    val operate = models.toList()
    var value = widget.visualization.initial
    // Operations run left to right with no precedence. An unreadable value counts as 0 for add and
    // subtract and as 1 for multiply and divide, so it leaves the result unchanged. Unknown
    // operation names do nothing.
    widget.visualization.operations.forEach { operation ->
        operate.find { it.id == operation.id }?.let { state ->
            when (operation.operation) {
                "add" -> value += (state.value.toDoubleOrNull() ?: 0.0)
                "subtract" -> value -= (state.value.toDoubleOrNull() ?: 0.0)
                "multiply" -> value *= (state.value.toDoubleOrNull() ?: 1.0)
                "divide" -> value /= (state.value.toDoubleOrNull() ?: 1.0)
            }
        }
    }
    // Example: a step of 0.01 gives 0.01/0.001 = 10, log10 = 1, and 3 - 1 = 2 places. The default
    // of 1.0 gives 1000, log10 = 3, and 0 places.
    val decimalPoints = (widget.visualization.decimalPoints ?: 1.0)
    // decimalPoints is a step (e.g. 0.01); convert it to a number of decimal places
    value = value.roundToDecPoints(3 - log10((decimalPoints / 0.001))
        .roundToInt())
    // Clamping happens after rounding, so a small negative that rounds to -0.0 is not below 0.0
    // and is kept as is.
    if (widget.visualization.forbidNegativeValues) {
        if (value < 0.0)
            value = 0.0
    }
    val isReference = value.reference(widget.visualization)
    val name = if (isReference) widget.visualization.referenceText
    else widget.visualization.defaultText
    Counter(value.toString(), name, isReference)
}
