/*
 * Runs a dashboard widget's query and turns the rows it returns into chart curves, published
 * through a LiveData of ChartState. refresh sends the query, handleData splits the rows into one
 * curve per series value (or one curve if there is no series), and makePointsList groups each
 * curve's rows by x and reduces their y values with caclOperation. init resets the state before
 * the base class setup.
 */
package com.pelrafen.an4.ui.dashboards.widgets.chart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.dashboards.common.Curve
import com.pelrafen.an4.ui.dashboards.common.Point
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

class ChartModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val fieldsCache: Cache<Map<String, String>>,
    private val analytics: Analytics,
) : WidgetModel(analytics) {

    /**
     * Every update copies the current ChartState, so fields not named in the copy keep their
     * values.
     */
    private val _state = MutableLiveData(ChartState())
    val state: LiveData<ChartState> = _state

    /**
     * For y values [2, 4, 6]: min gives 2, max 6, avg 4, sum 12, and any other op gives the first
     * value, 2.
     */
    private fun caclOperation(op: String, values: List<Float>): Float = when (op) {
        "min" -> values.minOrNull() ?: 0f
        "max" -> values.maxOrNull() ?: 0f
        "avg" -> values.average().toFloat()
        "sum" -> values.sum()
        else -> values.firstOrNull() ?: 0f
    }

    private fun handleData(
        widget: Widget,
        dicts: List<Map<String, String>>,
    ): List<Curve> {
        // A non-empty series field gives one curve per distinct series value, and the method
        // returns here.
        if (widget.visualization.series.isNotEmpty()) {
            val map = dicts.groupBy {
                it[widget.visualization.series]
            }.mapNotNull {
                // Rows whose series value is missing or empty are dropped.
                if (it.key != null && it.key!!.isNotEmpty()) it.key!! to it.value else null
            }.toMap()
            return map.entries.map {
                val seriesName = transformFieldValue(
                    field = widget.visualization.series,
                    name = it.key,
                    dictsCache = fieldsCache
                )
                // the query's aggregation field, or else the visualization's op, is passed as the Y field
                val points = makePointsList(
                    dicts = it.value,
                    fieldX = widget.visualization.x,
                    fieldY = widget.query.fields?.mapNotNull { it.aggregationFunc }?.firstOrNull()
                        ?.ifEmpty { widget.visualization.op } ?: widget.visualization.op
                )
                // The colour is looked up by the raw series key, and a key with no style entry
                // gets an empty string.
                Curve(points = points, legend = seriesName, color = widget.style.items[it.key].orEmpty())
            }
        }
        // If fields is non-null but no field has an aggregationFunc, the visualization's op is
        // used as the Y field.
        val points = makePointsList(
            dicts = dicts,
            fieldX = widget.visualization.x,
            fieldY = widget.query.fields?.mapNotNull { it.aggregationFunc }?.firstOrNull()
                ?.ifEmpty { widget.visualization.op } ?: widget.visualization.op
        )
        // Without a series, all rows form a single curve with no legend or colour.
        return listOf(Curve(points))
    }

    /**
     * A missing y gives 0, and a y that is not a number throws, which reaches the catch in
     * refresh. Points that share an x are merged into one, so each group passed to caclOperation
     * has at least one value.
     */
    private fun makePointsList(
        dicts: List<Map<String, String>>,
        fieldX: String,
        fieldY: String,
    ): List<Point> = dicts
        .asSequence()
        .map { map ->
            Point(
                x = transformFieldValue(
                    field = fieldX,
                    name = map[fieldX].toString(),
                    dictsCache = fieldsCache
                ),
                y = map[fieldY]?.toFloat() ?: 0f
            )
        }
        .filter { it.x != "null" }
        .groupBy { it.x }
        .map { (key, value) -> Point(key, caclOperation(widget.visualization.op, value.map { it.y })) }
        .sortedWith { p1, p2 ->
            try {
                // When both x values parse as integers they sort numerically, so "2" comes before
                // "10". Otherwise the comparison falls back to string order, where "10" comes
                // before "2".
                p1.x.toInt() - p2.x.toInt()
            } catch (e: Exception) {
                p1.x.compareTo(p2.x)
            }
        }
        .toList()

    override fun init(widget: Widget) {
        // Clears the curves left from a previous widget before the base class handles the new one.
        _state.value = ChartState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        // Keeps the current curves visible while the new query runs.
        _state.value = _state.value?.copy(loading = Loading.Progress(), style = widget.style)
        queryJob = flow {
            emit(
                client
                    .dashboards()
                    .query(widget.query)
            )
        }.map { handleData(widget, it.result) }.onEach {
            _state.value = _state.value?.copy(loading = Loading.Idle, curves = it)
        }.catch {
            Timber.e(it, "error load items")
            // A NoSuchElementException shows the empty state, and any other error shows its
            // message. In both cases the curves are cleared.
            val loading = if (it is NoSuchElementException) {
                Loading.Empty
            } else {
                Loading.Error(it.message.toString())
            }
            _state.value = _state.value?.copy(loading = loading, curves = emptyList())
        }.launchIn(viewModelScope)
    }
}
