/*
 * Loads and runs actions for one object through the object actions service of clients from
 * clientProvider.getLast(), and publishes loading status and the action list as ObjectActionsState
 * through LiveData. init stores the object id and starts refresh, and execute reuses that id. A
 * successful execute calls refresh, which cancels any earlier load and also becomes job, so
 * cancel() stops whichever chain started last.
 */
package com.pelrafen.an4.ui.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.utils.ui.Loading

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

import timber.log.Timber

import javax.inject.Inject

class ObjectActionsModel @Inject constructor(private val clientProvider: ClientProvider) :
    ViewModel() {

    private val _state = MutableLiveData(ObjectActionsState())
    val state: LiveData<ObjectActionsState> = _state

    private var job: Job = Job()
    private var refreshJob: Job = Job()
    /**
     * The chains read this when they run, not when they start, so a later init also retargets
     * chains still in flight.
     */
    private var objectId: String = ""

    fun cancel() {
        job.cancel()
        // Only the loading status is reset; the loaded actions stay.
        _state.value = state.value?.copy(loading = Loading.Idle)
    }

    fun execute(actionId: String) {
        Timber.d("feix execute object action: $actionId of $objectId")
        // Only the first client from last with an object actions service runs this chain; clients
        // without it are skipped. job holds only the newest collection, so cancel() stops just that one.
        job = clientProvider.getLast()
            .map { it.actions().objectActions() }.filterNotNull().take(1)
            .onEach {
                _state.value =
                    state.value?.copy(loading = Loading.Progress(2f))
            }
            .map { it.executeAction(objectId, actionId) }
            .catch {
                Timber.e(it, "error execute action: $actionId of $objectId")
                _state.value =
                    state.value?.copy(loading = Loading.Error())
            }
            .onEach {
                Timber.i("action executed: $actionId of $objectId")
                _state.value =
                    state.value?.copy(loading = Loading.Success())
                refresh()
            }.launchIn(viewModelScope)
    }

    fun init(objectId: String) {
        this.objectId = objectId
        refresh()
    }

    fun refresh() {
        // With no take(1), this chain reloads on every getLast emission that has the service, so
        // the old one is cancelled to keep two loads from racing.
        refreshJob.cancel()
        refreshJob = clientProvider.getLast().map { it.actions().objectActions() }.filterNotNull()
            .onEach {
                _state.value = state.value?.copy(loading = Loading.Progress())
            }
            .map { it.getActions(objectId).orEmpty() }
            .catch {
                _state.value =
                    state.value?.copy(loading = Loading.Error(), actions = listOf())
                Timber.e(it, "error load actions for $objectId")
            }
            .onEach {
                Timber.i("actions loaded for $objectId")
                _state.value = state.value?.copy(
                    loading = if (it.isEmpty()) Loading.Empty else Loading.Success(),
                    actions = it,
                )
            }.launchIn(viewModelScope)
        // Lets cancel() also stop a load, including one started after a successful execute.
        job = refreshJob
    }
}
