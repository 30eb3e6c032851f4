/*
 * Runs a widget's dashboard query and turns its rows into range bars, published as LiveData state.
 * init resets the state before passing the widget to the base model. refresh marks the state as
 * loading and queries the cloud client. It maps the rows through handleData and stores the items
 * as Idle; if anything upstream throws, it clears the items and stores Empty or Error.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.ui.utils.WidgetModel
import com.pelrafen.an4.utils.transformFieldValue
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading

import javax.inject.Inject

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class RangeBarChartModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val fieldsCache: Cache<Map<String, String>>,
    private val analytics: Analytics
) : WidgetModel(analytics) {

    private val _state = MutableLiveData(RangeBarChartState())
    val state: LiveData<RangeBarChartState> = _state

    override fun init(widget: Widget) {
        // Starts each bound widget from a fresh default state, so items from a previously bound
        // widget are not kept.
        _state.value = RangeBarChartState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()

        // Existing items stay visible while loading; only the loading flag and style change here.
        _state.value = _state.value?.copy(
            loading = Loading.Progress(),
            style = widget.style
        )

        // The flow is collected in viewModelScope, and its job is kept in queryJob.
        queryJob = flow { emit(client.dashboards().query(widget.query)) }
            .map { handleData(widget, it.result) }
            .onEach {
                _state.value = _state.value?.copy(
                    loading = Loading.Idle,
                    items = it,
                    transformer = Transformer(widget.visualization.y)
                )
            }
            .catch {
                Timber.e(it, "error load items")
                // catch sits after map and onEach, so it also handles failures in handleData; a
                // NoSuchElementException is shown as empty data rather than an error.
                _state.value = _state.value?.copy(
                    loading = if (it is NoSuchElementException)
                        Loading.Empty
                    else
                        Loading.Error(it.message.toString()),

                    items = emptyList()
                )
            }
            .launchIn(viewModelScope)
    }

    fun handleData(widget: Widget, dicts: List<Map<String, String>>): List<RangeItem> {
        val yKey = widget.visualization.y
        val keys = widget.visualization.ops
        val transformer = Transformer(yKey)

        // Each row's ops fields are parsed and sorted, so values 5, 2 and 9 give from 2 and to 5;
        // with a single op, to is -1.
        return dicts.map {
            // Despite its name, ykey holds the row's x-field value, which is used only for the
            // title.
            val ykey = it[widget.visualization.x].orEmpty()
            // the two smallest values form the range; a missing bound becomes -1
            val values = keys.map { key -> it[key] }.map { value -> transformer.parse(value) }.sorted()
            val fromValue = values.getOrNull(0) ?: -1f
            val toValue = values.getOrNull(1) ?: -1f

            RangeItem(
                from = fromValue,
                to = toValue,
                fromLabel = transformer.format(fromValue),
                toLabel = transformer.format(toValue),
                title = transformFieldValue(widget.visualization.x, ykey, fieldsCache)
            )
        }

    }
}
