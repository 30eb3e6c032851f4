/*
 * Turns a dashboard widget's query results into event cards exposed as observable state. init
 * clears the state before the base model takes the widget. refresh shows progress, runs the query
 * through the cloud client and maps each result row to a Card, then stores the cards with Idle or
 * records an Error.
 */
package com.pelrafen.an4.ui.dashboards.widgets.evens_cards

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

class EventsCardsModel @Inject constructor(
    private val client: IAxxonCloudClient,
    internal val fieldsCache: Cache<Map<String, String>>,
    analytics: Analytics,
) : WidgetModel(analytics) {

    private val _state = MutableLiveData(EventCardState())
    val state: LiveData<EventCardState> = _state

    override fun init(widget: Widget) {
        _state.value = EventCardState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        // Only the loading flag changes here, so earlier cards stay in state until a new list
        // replaces them.
        _state.value = _state.value?.copy(loading = Loading.Progress())
        queryJob = flow { emit(client.dashboards().query(widget.query)) }
            .map { query ->
                query.result.map {
                    Card(
                        title = transformFieldValue(
                            widget.visualization.title, it[widget.visualization.title] ?: "", fieldsCache
                        ),
                        subtitle = transformFieldValue(
                            widget.visualization.subtitle, it[widget.visualization.subtitle] ?: "", fieldsCache
                        ),
                        imageUrl = transformFieldValue(
                            widget.visualization.image, it[widget.visualization.image] ?: "", fieldsCache
                        ),
                    )
                }
            }
            .onEach { list ->
                Timber.d("loaded items: ${list.size}")
                // Setting value directly relies on viewModelScope collecting on the main thread.
                _state.value = _state.value?.copy(cards = list, loading = Loading.Idle)
            }
            .catch { e ->
                Timber.e(e, "error load items")
                // This sits after onEach, so failures in the query, the mapping or the state
                // update all land here, and cards from the last success are kept.
                _state.value = _state.value?.copy(loading = Loading.Error(e.message.toString()))
            }
            .launchIn(viewModelScope)
    }
}
