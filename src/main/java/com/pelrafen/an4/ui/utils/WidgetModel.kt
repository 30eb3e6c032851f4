package com.pelrafen.an4.ui.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class WidgetModel(private val analytics: Analytics) : ViewModel() {

    private var refreshFlowJob: Job? = null
    var widget = Widget()

    /**
     * The widget's running query. Setting a new one cancels it, so a late answer to an older query
     * cannot overwrite a newer one.
     */
    protected var queryJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    open fun cancel() {
        refreshFlowJob?.cancel()
    }

    open fun init(widget: Widget) {
        Timber.i("init model of ${widget.type} with ${widget.id}")
        analytics.screenShown(javaClass.simpleName)
        this.widget = widget
        // Loads once right away, since the flow only fires on later refresh requests.
        refresh()
        // Drops the subscription from a previous init so a re-initialised model has only one
        // listener, filtering on the new id.
        refreshFlowJob?.cancel()
        // Reload whenever a refresh is requested for this widget's id
        refreshFlowJob = viewModelScope.launch {
            DependencyManager.refreshFlow
                .filter { it == widget.id }
                .onEach { refresh() }
                .launchIn(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancel()
    }

    open fun refresh() {
        Timber.i("refresh data: '${widget.title}' (${widget.id})")
    }
}
