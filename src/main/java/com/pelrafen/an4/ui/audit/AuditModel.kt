/*
 * AuditModel loads audit events for the selected server and shows them grouped by day. refresh()
 * builds one flow: client, then statistics (which also fill the host list while no host is
 * chosen), then an audit query using the current host, interval and type filter, then sorting on
 * the IO dispatcher, then day grouping. The result goes into listItems and the loading state. The
 * filter setters only update stateAudit and call hasChanges.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.detectors.SortDirection
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import java.text.DateFormat
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import timber.log.Timber

class AuditModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics,
) : EventsModelBase(clientProvider, prefs, analytics) {

    val stateAudit = MutableLiveData<AuditState>()
    val listItems: SnapshotStateList<ListItem<AuditEvent>> = mutableStateListOf()
    /**
     * Starts as an empty Job so the first refresh can cancel it without a null check; each refresh
     * replaces it.
     */
    private var loading: Job = Job()

    init {
        stateAudit.value = AuditState()
    }

    /**
     * An empty host means none is selected, which lets refresh fill the host list and pick the
     * first host.
     */
    var host: String = ""
        set(value) {
            field = value
            stateAudit.value = stateAudit.value?.copy(currentHost = field)
            hasChanges()
        }

    /**
     * groupBy keeps days in first-seen order, so headers follow the already sorted events; events
     * on days A, A, B give Header A, A, A, Header B, B.
     */
    private fun buildListWithHeaders(events: List<AuditEvent>): List<ListItem<AuditEvent>> {
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val groupsByDay = events.indices.groupBy {
            return@groupBy dateFormat.format(events[it].time.dateUtc)
        }

        val list = mutableListOf<ListItem<AuditEvent>>()
        groupsByDay.forEach {
            list.add(ListItem.Header(it.key))
            list.addAll(
                it.value.map { index ->
                    ListItem.Single(events[index])
                }
            )
        }

        return list
    }

    fun addFilterEventType(item: AuditEventType) {
        // The set is copied so the previous state object keeps its own set; if stateAudit is null,
        // the copy is null and the filter is lost.
        val types = (stateAudit.value?.types?.toMutableSet() ?: mutableSetOf())
        types.add(item)
        stateAudit.value = stateAudit.value?.copy(types = types)
        hasChanges()
        analytics.uiAction("Audit", "filter: eventType")
    }

    fun delFilterEventType(item: AuditEventType) {
        val types = (stateAudit.value?.types?.toMutableSet() ?: mutableSetOf())
        types.remove(item)
        stateAudit.value = stateAudit.value?.copy(types = types)
        hasChanges()
    }

    override fun refresh() {
        _state.value = state.value?.copy(loading = Loading.Progress(), hasChanges = false)

        val flowStat = clientProvider.get(serverId)
            .onEach {
                // the host list is loaded only while no host is selected
                if (host.isNotEmpty()) return@onEach
                val hosts = it.statistics()?.hosts() ?: emptyList()
                // LiveData value and host setter are changed on the main thread, since setValue
                // requires it.
                viewModelScope.launch(Dispatchers.Main) {
                    stateAudit.value = stateAudit.value?.copy(hosts = hosts)
                    host = hosts.firstOrNull() ?: String()
                }
            }.map {
                it.statistics()
            }.filterNotNull()

        val flowAudit = flowStat.map {
            // Filter ids are sent comma-separated, for example types 1 and 3 give "1,3"; the
            // filter is null when stateAudit has no value.
            val types = stateAudit.value?.types?.joinToString(separator = ",") {
                it.value.toString()
            }
            it.audit(
                host = host,
                interval = filterInterval.timeInterval(),
                filter = types
            )
        }.retry(3)
        val flow = flowAudit.map {
            it.orEmpty().sortedBy { event ->
                when (state.value?.sortDirection) {
                    // Negating the time reverses the order: times 100 and 200 become -100 and
                    // -200, so 200 sorts first.
                    SortDirection.DSC -> -event.time.dateUtc
                    else -> event.time.dateUtc
                }
            }
        }.flowOn(Dispatchers.IO)

        // Cancelling the previous load keeps an older, slower request from overwriting the newer
        // list.
        loading.cancel()
        loading = flow.map {
            buildListWithHeaders(it)
        }.onEach {
            Timber.i("loaded audit events, count=${it.size}")
            listItems.clear()
            listItems.addAll(it)
            _state.value = state.value?.copy(
                loading = if (it.isEmpty()) Loading.Empty else Loading.Success()
            )
        }.catch {
            Timber.e(it, "error get audit events")
            _state.value = state.value?.copy(loading = Loading.Error(error = it))
        }.launchIn(viewModelScope)
    }

    override fun onLifecycleStart() {}

    override fun onLifecycleStop() {}
}
