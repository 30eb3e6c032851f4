/*
 * Holds the dashboards screen state as LiveData and fills it from the cloud client. refresh runs
 * at construction and on demand: it loads the dashboard list and derives tags, and if the list is
 * not empty it calls loadValues. loadValues launches one flow per lookup, and each completion
 * calls updateCount, which turns the share of finished jobs into valuesLoading progress.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading

import java.util.Locale

import javax.inject.Inject
import javax.security.auth.login.LoginException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class DashboardsModel @Inject constructor(
    private val client: IAxxonCloudClient,
    private val fieldsCache: Cache<Map<String, String>>,
    private val translationCache: Cache<List<Translation>>,
    private val periodCache: Cache<List<Period>>,
    private val analytics: Analytics,
) : ViewModel() {

    /**
     * Seeded with a default DashboardsState, so the ?.copy updates below have a value to copy.
     */
    private val _state = MutableLiveData(DashboardsState())
    val state: LiveData<DashboardsState> = _state

    init {
        refresh()
        analytics.screenShown("Dashboards")
    }

    private val jobs = mutableListOf<Job>()

    private fun addJob(flow: Flow<*>) {
        jobs.add(
            flow.catch {
                Timber.e("Batch execution: single task error: ${it.message}")
            }.onCompletion {
                updateCount()
            }.launchIn(viewModelScope)
        )
        Timber.d("Batch execution: added loading job. Count=${jobs.size}")
    }

    private suspend fun loadValues() {
        // Cancelling and clearing earlier jobs keeps a repeated refresh from counting stale
        // lookups in the progress.
        jobs.forEach { it.cancel() }
        jobs.clear()
        _state.value = _state.value?.copy(valuesLoading = Loading.Progress())
        val lang = Locale.getDefault().language
        addJob(flow { emit(client.dashboards().translations(lang, translationCache)) })
        addJob(flow { emit(client.dashboards().timeperiods(lang, periodCache)) })
        fieldsToLoad.forEach { field ->
            field.value.forEach {
                addJob(flow { emit(client.dashboards().fields(field.key, it, lang, fieldsCache)) })
            }
        }
        // launchIn does not wait for the flows, so Idle is written right after launching, and
        // updateCount replaces it as jobs finish.
        _state.value = _state.value?.copy(valuesLoading = Loading.Idle)
    }

    private fun updateCount() {
        val completed = jobs.count { it.isCompleted }
        // Clamped to 1 to avoid dividing by zero. With 5 jobs, 2 completed gives Progress(0.4);
        // when a job reports while 4 are completed, 4 == 5 - 1 gives Success.
        val total = if (jobs.size < 1) 1 else jobs.size
        viewModelScope.launch(Dispatchers.Main) {
            Timber.d("Batch execution: $completed of $total")
            // the job reporting its completion is not yet counted as completed
            if (completed == total - 1) {
                _state.value = state.value?.copy(valuesLoading = Loading.Success())
            } else {
                _state.value = state.value?.copy(valuesLoading =  Loading.Progress(completed.toFloat() / total))
            }
        }
    }

    fun refresh() {
        _state.value = _state.value?.copy(
            loading = Loading.Progress(),
        )
        flow { emit(client.dashboards().dashboards()) }
            .onEach {
                Timber.d("loaded items: ${it.size}")
                // A tags string "a,b," splits into "a", "b" and "", the empty piece is dropped,
                // and duplicates across dashboards are removed.
                val tags = it.flatMap { d -> d.tags.split(",") }.filter { t -> t.isNotEmpty() }.distinct()
                _state.value = _state.value?.copy(
                    items = it,
                    tags = tags,
                    loading = if (it.isNotEmpty()) Loading.Success() else Loading.Empty
                )
                if (it.isNotEmpty()) {
                    loadValues()
                }
            }.catch {
                // Failures in the fetch or in onEach land here, clearing the items and showing the
                // message.
                Timber.e(it, "error load Dashboards List")
                _state.value = _state.value?.copy(
                    items = emptyList(),
                    loading = Loading.Error(it.message.toString())
                )
                if (it is LoginException) _state.value = _state.value?.copy(unauthorized = true)
            }.launchIn(viewModelScope)
    }

}
