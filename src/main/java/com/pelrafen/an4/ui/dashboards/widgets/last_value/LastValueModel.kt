/*
 * Loads the latest value for a widget's query and publishes it as LiveData. init resets the state
 * and then delegates to the base class. refresh marks the state as loading, runs the query once in
 * a flow collected on viewModelScope, and then sets the state to Empty, to Idle with the chosen
 * field's value, or to Error.
 */
package com.pelrafen.an4.ui.dashboards.widgets.last_value

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.ui.utils.WidgetModel
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading

import javax.inject.Inject

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class LastValueModel @Inject constructor(private val client: IAxxonCloudClient, analytics: Analytics) :
    WidgetModel(analytics) {
    private val _state : MutableLiveData<LastValueState> = MutableLiveData(LastValueState())
    val state: LiveData<LastValueState> = _state

    override fun init(widget: Widget) {
        // Clears the value and status of any widget this model showed before.
        _state.value = LastValueState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        // copy keeps the previously shown value visible while loading is in progress.
        _state.value = _state.value?.copy(
            id = widget.id,
            title = widget.title,
            loading = Loading.Progress()
        )
        queryJob = flow {
            emit(client.dashboards().query(widget.query))
        }.onEach {
            Timber.d("loaded item")
            when {
                // On an empty result the earlier value stays and only the status changes.
                it.result.isEmpty() -> {
                    _state.value = _state.value?.copy(
                        loading = Loading.Empty,
                    )
                }
                else -> {
                    // Only the first row is read. If that row lacks the visualization field, the
                    // value becomes an empty string.
                    _state.value = _state.value?.copy(
                        value = it.result.firstOrNull()?.get(widget.visualization.field) ?: "",
                        loading = Loading.Idle
                    )
                }
            }
        }.catch {
            Timber.e(it, "error load items")
            // If the exception has no message, the error text is the string "null".
            _state.value = _state.value?.copy(
                loading = Loading.Error(it.message.toString())
            )
        }.launchIn(viewModelScope)
    }


}
