/*
 * Builds the state of an events table widget. `init` resets `_state`, then runs the base setup.
 * `refresh` copies the widget's query and appends the clauses `DependencyManager` holds for this
 * widget. It runs the query on the cloud client on the IO dispatcher, optionally sorts by the
 * first `orderBy` entry, and shapes the rows into a `TableState` through `handleDict`. Results or
 * errors are then copied into `_state`.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.an4.utils.transformFieldValue
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.api.util.deepCopy
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Query
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class EventsTableModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val fieldsCache: Cache<Map<String, String>>,
    private val translationCache: Cache<List<Translation>>,
    private val analytics: Analytics
) : BaseTableWidgetModel(analytics) {

    val lang: String = Locale.getDefault().language

    /**
     * An empty result returns `Loading.Empty` without reading any cache. Otherwise each header is
     * the dictionary translation whose name equals the key, or the raw key when none matches.
     */
    private fun handleDict(widget: Widget, table: List<Map<String, String>>): TableState {
        if (table.isEmpty())
            return TableState(loading = Loading.Empty)
        val dictionary = translationCache["dictionary"]
        // visible field keys in query order
        val keys = widget.query.fields!!.mapNotNull { it.field }.filterNot {
            widget.visualization.hidden.contains(it)
        }
        val headers = keys.map { header ->
            dictionary?.find { it.name == header }?.translation ?: header
        }

        // Each row is aligned to `keys`, and missing cells become "" before transforming: keys [a,
        // b] and row {a: "1"} give transform("a", "1") and transform("b", "").
        val rows = table.map { row ->
            keys.map { row[it] }.toList()
        }.map { values ->
            values.mapIndexed { index, value ->
                transformFieldValue(keys[index], value ?: "", fieldsCache)
            }
        }

        val fieldRows = widget.visualization.rows
        // Distinct values of the field named by `visualization.rows`, kept in first-seen order:
        // values A, B, A give [A, B].
        val topColumn: List<String> = table.mapNotNull { row -> row[fieldRows] }.distinct()
        val leftColumn: List<String> = widget.visualization.fields.toMutableList()
        return TableState(
            columns = headers,
            rows = rows,
            table = table,
            keyColumnNames = topColumn,
            keyRowNames = leftColumn,
            fieldRows = fieldRows
        )
    }

    override fun init(widget: Widget) {
        // `refresh` updates through `_state.value?.copy`, so a null state would drop every update.
        _state.value = TableState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        _state.value = _state.value?.copy(loading = Loading.Progress())
        val extraClauses: List<Clause> = DependencyManager.get(widget.id)
        Timber.d("fei extra clauses (${extraClauses.size}) = ${extraClauses.map { "${it.field}=${it.value}" }}")
        val query: Query =
            deepCopy(widget.query)!!
        // A query with no filter or no clause list runs without the extra clauses.
        query.filter?.clauses?.addAll(extraClauses)
        queryJob = flow {
            emit(client.dashboards().query(query))
        }.map {
            it.result
        }.map {
            val orderBy = widget.query.orderBy
            if (orderBy.isNullOrEmpty())
                return@map it
            with(orderBy.first()) {
                // An order entry names its field and whether it sorts descending.
                val field = this["field"]?.toString().orEmpty()
                val desc = this["desc"] == true
                if (desc)
                    // Cells are strings, so "10" sorts before "9" in ascending order.
                    // `compareValues` treats null as smallest, so rows lacking the field come
                    // first ascending and last descending.
                    it.sortedWith { o1, o2 -> compareValues(o2[field], o1[field]) }
                else
                    it.sortedWith { o1, o2 -> compareValues(o1[field], o2[field]) }
            }
        }.map {
            handleDict(widget, it)
        }.flowOn(Dispatchers.IO).onEach {
            _state.value = _state.value?.copy(
                columns = it.columns,
                rows = it.rows,
                table = it.table,
                loading = it.loading,
                keyColumnNames = it.keyColumnNames,
                keyRowNames = it.keyRowNames,
                fieldRows = it.fieldRows
            )
        }.catch { throwable ->
            Timber.e(throwable, "error load items")
            // On error, only `loading` changes, and the previous columns and rows stay.
            _state.value = _state.value?.copy(loading = Loading.Error(throwable.message.toString()))
        }.launchIn(viewModelScope)
    }
}
