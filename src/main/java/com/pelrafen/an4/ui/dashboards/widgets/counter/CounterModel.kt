/*
 * Loads one aggregated number for a dashboard counter widget and publishes it as display state
 * through LiveData. init stores the widget's id and title, and refresh runs the widget's query
 * through the cloud client and turns the first row into text, a subtitle and a highlight flag.
 * Empty results and failures become their own loading states. Each write copies the current
 * CounterState, so fields a step does not set keep their old values.
 */
package com.pelrafen.an4.ui.dashboards.widgets.counter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.WidgetModel
import com.pelrafen.an4.utils.reference
import com.pelrafen.an4.utils.roundToDecPoints
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import timber.log.Timber
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.log10
import kotlin.math.roundToInt

class CounterModel @Inject constructor(
    private val client: IAxxonCloudClient,
    analytics: Analytics,
) : WidgetModel(analytics) {

    /**
     * Starts non-null, so every ?.copy below takes effect.
     */
    private val _state: MutableLiveData<CounterState> = MutableLiveData(CounterState())
    val state: LiveData<CounterState> = _state


    override fun init(widget: Widget) {
        _state.value = _state.value?.copy(
            id = widget.id,
            title = widget.title
        )
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        // Clears the old number and shows progress until the query answers.
        _state.value = _state.value?.copy(
            value = "",
            loading = Loading.Progress()
        )
        // viewModelScope collects on the main thread, which direct writes to the LiveData value
        // need.
        queryJob = flow {
            emit(client.dashboards().query(widget.query))
        }.onEach {
            if (it.result.isEmpty()) {
                _state.value = _state.value?.copy(
                    loading = Loading.Empty
                )
            } else {
                Timber.d("loaded item: ${it.result}")
                // The first field's aggregation function names the column read from the first row;
                // no row, a missing column or unparseable text all give 0.0.
                val fieldName = widget.query.fields?.firstOrNull()?.aggregationFunc
                val raw = it.result.firstOrNull()?.get(fieldName)?.toDoubleOrNull()?.toDouble() ?: 0.0
                val value = if (widget.visualization.forbidNegativeValues && raw < 0)
                    0.0
                else
                    raw
                val decimal =
                    widget.visualization.decimalPoints ?: 1.0

                // number of decimal digits to show, derived from the step relative to 0.001
                val truncatedDigits =
                        3 - log10(decimal / 0.001).roundToInt()

                // A step of 1.0 gives log10(1000) = 3 and so 0 digits, and the value is rounded to
                // an integer; a step of 0.01 gives log10(10) = 1 and so 2 digits.
                val valueText = if (truncatedDigits == 0) {
                    value.roundToInt().toString()
                } else {
                    value.roundToDecPoints(truncatedDigits).toString()
                }
                val reference = value.reference(widget.visualization)
                _state.value = _state.value?.copy(
                    subtitle = if (reference) {
                        widget.visualization.referenceText
                    } else {
                        widget.visualization.defaultText
                    },
                    value = valueText,
                    mark = reference,
                    loading = Loading.Idle
                )
            }
        }.catch {
            // Catches failures from both the query and the mapping in onEach, because both run
            // upstream of catch.
            Timber.e(it, "error load items")
            _state.value = _state.value?.copy(
                loading = Loading.Error(it.message.toString())
            )
        }.launchIn(viewModelScope)
    }
}
