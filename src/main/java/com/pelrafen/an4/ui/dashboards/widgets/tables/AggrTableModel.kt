/*
 * Loads an aggregated dashboard table. refresh runs the widget's query through the cloud client
 * off the main thread, with extra filter clauses that DependencyManager holds for this widget.
 * handleDict turns the returned records into a TableState, which is merged into the LiveData
 * inherited from BaseTableWidgetModel. A failed query ends as an error loading state.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.dashboards.widgets.DependencyManager
import com.pelrafen.an4.utils.reference
import com.pelrafen.an4.utils.transformFieldValue
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.api.util.deepCopy
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class AggrTableModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val translationCache: Cache<List<Translation>>,
    private val fieldsCache: Cache<Map<String, String>>,
    private val analytics: Analytics
) : BaseTableWidgetModel(analytics) {

    override fun init(widget: Widget) {
        // Resets the state before the base init runs, so no rows from a previously bound widget
        // remain.
        _state.value = TableState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()
        val currentState = _state.value
        // Keeps the current rows visible while marking the load as in progress.
        _state.value = currentState?.copy(
            loading = Loading.Progress()
        )
        val extraFilter = DependencyManager.get(widget.id)
        Timber.d("fei extra clauses (${extraFilter.size}) = ${extraFilter.map { "${it.field}=${it.value}" }}")
        // A deep copy means the extra clauses go only into this request and do not pile up in
        // widget.query across refreshes; if the query has no filter or clause list, they are
        // dropped.
        val query = deepCopy(widget.query)!!.apply {
            filter?.clauses?.addAll(extraFilter)
        }

        // The network call and handleDict run on Dispatchers.IO because of flowOn, while onEach
        // and catch update the state in viewModelScope.
        queryJob = flow {
            val result = client.dashboards().query(query)
            emit(result)
        }
            .map { result ->
                handleDict(
                    widget,
                    result.result
                )
            }
            .flowOn(Dispatchers.IO)
            .onEach { state ->
                Timber.d("loaded item")
                _state.value = _state.value?.copy(
                    columns = state.columns,
                    rows = state.rows,
                    markedRows = state.markedRows,
                    table = state.table,
                    loading = state.loading,
                    keyColumnNames = state.keyColumnNames,
                    keyRowNames = state.keyRowNames,
                    fieldRows = state.fieldRows
                )
            }
            .catch { e ->
                Timber.e(e, "error load items")
                // Only the loading field changes, so previously loaded rows stay in the state.
                _state.value = _state.value?.copy(loading = Loading.Error(e.message.toString()))
            }
            .launchIn(viewModelScope)
    }

    /**
     * keyRows are the visualization fields followed by the op field, so fields [a, b] with op sum
     * give three columns and three cells per row; a missing value becomes an empty string before
     * transformFieldValue.
     */
    internal fun handleDict(widget: Widget, table: List<Map<String, String>>): TableState {

        if (table.isEmpty()) {
            return TableState(
                loading = Loading.Empty
            )
        }

        val fieldRows = widget.visualization.rows
        // Distinct values of the field named by visualization.rows, in first-seen order; records
        // lacking that field are skipped.
        val keyColumns = table.mapNotNull { it[fieldRows] }.distinct()

        // toMutableList copies the list, so appending op leaves widget.visualization.fields
        // unchanged.
        val originFields = widget.visualization.fields.toMutableList()
        val keyRows = originFields.apply {
            add(widget.visualization.op)
        }
        val content = table.map { map ->
            keyRows.map {
                transformFieldValue(
                    it,
                    map[it] ?: "",
                    fieldsCache
                )
            }.toList()

        }.toList()

        val translations = translationCache.get("dictionary")

        // a field without a matching translation keeps its own name
        val fieldTranslation = keyRows.map {
            // With no cached dictionary every label is empty, and a matching entry with a null
            // translation also gives an empty label.
            translations?.let { tl ->
                try {
                    tl.first { t -> it == t.name }.translation ?: ""
                } catch (e: Exception) {
                    it
                }
            } ?: ""
        }

        // indices of rows whose numeric value matches the visualization reference
        val markRows = table.map {
            it[widget.visualization.op] ?: ""
        }.mapIndexedNotNull { index, s ->
            val value = s.toDoubleOrNull()
            val marked = value?.reference(widget.visualization)
            index.takeIf { marked == true }
        }

        return TableState(
            columns = fieldTranslation,
            rows = content,
            markedRows = markRows,
            table = table,
            keyColumnNames = keyColumns,
            keyRowNames = keyRows,
            fieldRows = fieldRows
        )
    }
}
