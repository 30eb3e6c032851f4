/*
 * Turns a flat dashboard query result into the state of a pivot table. refresh first sets the
 * state to progress. It then copies the widget query, appends the extra clauses that
 * DependencyManager holds for the widget id, and runs the query on the IO dispatcher. It passes
 * the result rows through handleDict and copies the outcome into the shared _state, or sets an
 * error state. init sets an empty TableState first because refresh only ever updates the state by
 * copying the current value.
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

class PivotTableModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val translationCache: Cache<List<Translation>>,
    private val fieldsCache: Cache<Map<String, String>>,
    private val analytics: Analytics,
) : BaseTableWidgetModel(analytics) {

    /**
     * Each input map becomes one cell placed at the transformed value of its column field and the
     * transformed value of its row field, and the cell holds the op field. Example: columns=city,
     * rows=month, op=sum, with input [{city:A,month:1,sum:5},{city:B,month:1,sum:7}], gives the
     * header [translation, A, B] and the row [1, 5, 7], provided transformFieldValue leaves the
     * values unchanged.
     */
    internal fun handleDict(widget: Widget, table: List<Map<String, String>>): TableState {
        data class Item(
            val col: String,
            val row: String,
            val value: String?,
        )

        // An empty result gives an Empty state with no columns or rows.
        if (table.isEmpty()) {
            return TableState(
                loading = Loading.Empty
            )
        }
        val col = widget.visualization.columns
        val row = widget.visualization.rows
        val v = widget.visualization.op
        val t = table.map {
            Item(
                col = transformFieldValue(col, it[col] ?: "", fieldsCache),
                row = transformFieldValue(row, it[row] ?: "", fieldsCache),
                value = it[v] ?: "",
            )
        }

        // These lists use the raw values before transformFieldValue, in first-seen order, and maps
        // that lack the field are skipped.
        val keyColumnNames = table.mapNotNull { it[row] }.distinct()
        val keyRowNames = table.mapNotNull { it[col] }.distinct()

        val cols = t.map { it.col }.distinct().toMutableList()
        // one line per distinct row: the row name, then the value for each column
        val rows = t.map { it.row }.distinct().map {
                    // Slot 0 holds the row name. A missing column/row pair leaves an empty string,
                    // and a duplicate pair keeps its first value.
                    MutableList(cols.size + 1) { "" }.run {
                        set(0, it)

                        cols.forEachIndexed { index, column ->
                            val pivotTableItem = t.firstOrNull { item -> item.col == column && item.row == it }
                            set(index + 1, pivotTableItem?.value ?: "")
                        }

                        this.toList()
                    }
                }


        // The header's first cell is inserted only after the rows are built, so the cell at
        // index+1 lines up with the shifted header.
        val translation = translationCache["dictionary"]?.firstOrNull { it.name == row }?.translation ?: ""
        cols.add(0, translation)
        // These indices point into the raw table, not into the pivoted rows. A value that is not
        // numeric is never marked.
        val markedRows = table.map { it[v] ?: "" }
            .mapIndexed { index, s ->
                val value = s.toDoubleOrNull()

                if (value != null && value.reference(widget.visualization)) {
                    index
                } else {
                    -1
                }
            }.filter { it >= 0 }

        val state = TableState(
            columns = cols,
            rows = rows,
            markedRows = markedRows,
            table = table,
            keyColumnNames = keyColumnNames,
            keyRowNames = keyRowNames,
            fieldRows = row,
            fieldCols = col,
        )

        return state
    }

    override fun init(widget: Widget) {
        _state.value = TableState()
        super.init(widget)
    }

    override fun refresh() {
        super.refresh()

        _state.value =
            _state.value?.copy(
                loading = Loading.Progress()
            )


        val extramClause = DependencyManager.get(widget.id)

        Timber.d("fei extra clauses (${extramClause.size}) = ${extramClause.map { it.field + "=" +it.value}}")

        // If the query has no filter or no clause list, the extra clauses are silently dropped.
        val query = deepCopy(widget.query)!!.apply {
            filter?.clauses?.addAll(extramClause)
        }

        // flowOn moves only the query and handleDict onto IO. The state updates in onEach and
        // catch run in viewModelScope.
        queryJob = flow {
            emit(client.dashboards().query(query))
        }
            .map { handleDict(widget, it.result) }
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded item")
                // loading comes from handleDict, so an empty result shows as Empty rather than as
                // still in progress.
                _state.value =
                    _state.value?.copy(
                        columns = it.columns,
                        rows = it.rows,
                        markedRows = it.markedRows,
                        table = it.table,
                        loading = it.loading,
                        keyColumnNames = it.keyColumnNames,
                        keyRowNames = it.keyRowNames,
                        fieldRows = it.fieldRows,
                        fieldCols = it.fieldCols,
                    )
            }
            .catch {
                Timber.e(it, "error load items")
                // A throwable with no message produces the text "null".
                _state.value =
                    _state.value?.copy(
                        loading = Loading.Error(it.message.toString()),
                    )
            }
            .launchIn(viewModelScope)

    }
}
