/*
 * Tracks which widgets (slaves) filter on which other widgets (masters) and emits a slave's id on
 * refreshFlow when its clause changes. fill must run first: it clears the single shared map and
 * rebuilds it from a dashboard's widgets, including widgets nested in dialogs. get gathers a
 * slave's clauses across every master, the field-based put rewrites clauses in place and emits,
 * and the widget-based put swaps in temporary entries for a parent's dialog widgets without
 * emitting.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Widget
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object DependencyManager {

    private val bank = mutableMapOf<String, List<Entry>>() // Map<Master ID, List<Entry>>

    /**
     * Buffers pending ids so tryEmit can succeed without suspending. With no collectors the id is
     * dropped.
     */
    private val _refreshFlow = MutableSharedFlow<String>(
        extraBufferCapacity = Channel.UNLIMITED,
    )
    val refreshFlow: SharedFlow<String> = _refreshFlow.asSharedFlow()

    /**
     * clause is a var so put can replace it in place; temporary marks entries added by the
     * widget-based put.
     */
    data class Entry(
        val slaveId: String,
        var clause: Clause,
        val temporary: Boolean = false,
    )

    private fun recursiveFill(widgets: List<Widget>) {
        if (widgets.isEmpty()) return
        widgets.forEach { w ->
            w.dependOn.forEach { d ->
                val id = d.id
                // Every dependency starts as an "eq" clause on the master's field.
                val entry = Entry(
                    slaveId = w.id,
                    clause = Clause(field = d.field, op = "eq")
                )
                // distinctBy keeps the first entry per slave and field. Each slave depending on the
                // same master field is recorded.
                bank[id] = bank.getOrPut(id) { emptyList() }.plus(entry).distinctBy { it.slaveId to it.clause.field }
            }
            // Recursing into dialog widgets puts nested dependencies into the same map.
            val widgets = w.visualization.dialog?.widgets.orEmpty()
            recursiveFill(widgets)
        }
    }

    fun fill(ds: Dashboard) {
        bank.clear()
        recursiveFill(ds.widgets)
        Timber.d("dependencies filled: ${bank.size}")
    }

    /**
     * Searches all masters, so a slave depending on two masters gets both clauses; an unknown id
     * gives an empty list.
     */
    fun get(
        slaveId: String,
    ): List<Clause> = bank
        .values
        .flatten()
        .filter { it.slaveId == slaveId }
        .map { it.clause }

    fun put(
        masterId: String,
        callback: (field: String) -> Clause,
    ) {
        // A master with no entries does nothing. Example: slaves B and C both on field "x" of
        // master A call callback("x") twice, then emit B and C.
        bank[masterId].orEmpty().forEach { bankEntry ->
            val newValue = callback(bankEntry.clause.field)
            bankEntry.clause = newValue
            _refreshFlow.tryEmit(bankEntry.slaveId)
        }
    }

    fun put(
        parent: Widget,
        clauses: List<Clause>,
    ) {
        // Drops temporary entries from an earlier call under this parent, keeping the permanent
        // ones.
        parent.visualization.dialog?.widgets?.forEach {
            bank[parent.id] = bank[parent.id].orEmpty().filterNot(Entry::temporary)
        }

        parent.visualization.dialog?.widgets?.map(Widget::id)?.forEach { slaveId ->
            val bankEntry = clauses.map { clause ->
                Entry(
                    slaveId = slaveId,
                    clause = clause,
                    temporary = true,
                )
            }
            // Appends one temporary entry per clause for each dialog widget: 2 widgets and 3
            // clauses add 6 entries.
            bank[parent.id] = bank
                .getOrPut(parent.id) { emptyList() }
                .toMutableList()
                .apply { addAll(bankEntry) }
        }
    }

}
