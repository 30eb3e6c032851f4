/*
 * Backs a screen for managing cloud lists. The fetched lists are kept in a Compose snapshot list,
 * the form fields (name, description, score) in ListsState, and the outcome of add, edit or delete
 * in actionLoading. Add and edit read the current form values, run the cloud call in a flow
 * launched in viewModelScope, then mirror the result into the local list, or report a
 * CloudApiError on failure. The field setters reset actionLoading to Idle, so a previous result
 * stops showing once the user edits. loadLists cancels any earlier load before starting a new one.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import timber.log.Timber

abstract class ListsModelBase(
    private val cloudClient: IAxxonCloudClient.Lists,
    private val analytics: Analytics,
) : ViewModelBase<ListsState>() {

    val lists = mutableStateListOf<ListResponse>()
    val actionLoading = MutableLiveData<Loading>()
    /**
     * Holds the running loadLists job. The initial empty Job gives the first cancel() a target.
     */
    var execution: Job = Job()

    init {
        analytics.screenShown(javaClass.simpleName)
        _state.value = ListsState()
    }

    fun onListDescriptionChanged(value: String = "") {
        val state = state.value
        _state.value = state?.copy(listDescription = value)
        resetActionLoading()
    }

    fun onListNameChanged(value: String = "") {
        val state = state.value
        _state.value = state?.copy(listName = value)
        resetActionLoading()
    }

    fun onListScoreChanged(value: Float = 0.85f) {
        val state = state.value
        // Clamps the score to 0.01..1.0, so 1.3 becomes 1.0 and 0 becomes 0.01.
        _state.value = state?.copy(score = value.coerceIn(0.01f, 1.0f))
        resetActionLoading()
    }

    fun addList() {
        analytics.uiAction(javaClass.simpleName, "add list")
        // Form values are captured before launching, so edits made while the request runs do not
        // change it.
        val listName = state.value?.listName.orEmpty()
        val listDescription = state.value?.listDescription.orEmpty()
        val listScore = state.value?.score ?: 0.85f
        flow {
            emit(cloudClient)
        }.map {
            // The duplicate check is case-insensitive and only covers lists already loaded. For
            // example, adding "home" when "Home" exists throws DUPLICATE_LIST before newList is
            // called, and the catch below reports it.
            lists.forEach { existingList ->
                if (listName.lowercase() == existingList.name.lowercase()) {
                    throw CloudApiError(CloudApiError.Reason.DUPLICATE_LIST)
                }
            }
            it.newList(listName, listDescription, listScore)
        }.onEach {
            lists.add(it)
            _state.value = state.value?.copy(loadingLists = if(lists.isEmpty()) Loading.Empty else Loading.Idle)
            actionLoading.value = Loading.Success()
            Timber.i("addList is success")
        }.catch {
            // Any other failure is wrapped in a default CloudApiError, so observers of
            // actionLoading always receive that type.
            val error = if (it is CloudApiError) it else CloudApiError()
            Timber.e(it, "error in addList. Reason: ${error.data}")
            actionLoading.value = Loading.Error(error = error)
        }.launchIn(viewModelScope)
    }

    fun deleteList(listId: Long) {
        analytics.uiAction(javaClass.simpleName, "delete list")
        flow {
            cloudClient.removeList(listId)
            emit(Unit)
        }.onEach {
            // The local entry is removed only after removeList returns without throwing.
            lists.removeAll { item -> item.id == listId }
            _state.value = state.value?.copy(loadingLists = if(lists.isEmpty()) Loading.Empty else Loading.Idle)
            Timber.i("deleteList is success")
        }.catch {
            Timber.e(it, "error in deleteList")
            actionLoading.value = Loading.Error()
        }.launchIn(viewModelScope)
    }

    fun editList(listId: Long) {
        analytics.uiAction(javaClass.simpleName, "edit list")
        val listName = state.value?.listName.orEmpty()
        val listDescription = state.value?.listDescription.orEmpty()
        val listScore = state.value?.score ?: 0.85f
        flow {
            emit(cloudClient)
        }.map {
            lists.forEach { existingList ->
                if (listName.lowercase() == existingList.name.lowercase()) {
                    // A matching name is allowed when it belongs to the list being edited, so a
                    // list can keep its name or change only its case.
                    if (listId != existingList.id) {
                        throw CloudApiError(CloudApiError.Reason.DUPLICATE_LIST)
                    }
                }
            }
            it.editList(
                id = listId,
                name = listName,
                description = listDescription,
                score = listScore
            )
        }.onEach {
            // The local copy is rebuilt from the submitted values, matched by id, rather than from
            // the editList result.
            lists.replaceAll { response ->
                if (response.id == listId) response.copy(name = listName, description = listDescription, score = listScore)
                else response
            }
            actionLoading.value = Loading.Success()
            Timber.i("editList is success")
        }.catch {
            val error = if (it is CloudApiError) it else CloudApiError()
            Timber.e(it, "error in editList. Reason: ${error.data}")
            actionLoading.value = Loading.Error(error = error)
        }.launchIn(viewModelScope)
    }

    fun loadLists() {
        _state.value = state.value?.copy(
            loadingLists = Loading.Progress()
        )
        // Clearing first means the screen shows no stale items while the progress state is active.
        lists.clear()
        // Cancelling the previous load keeps two loads from both appending to lists.
        execution.cancel()
        execution = flow {
            emit(cloudClient.getLists())
        }.retry(3)
            .onEach {
                // Null entries are dropped. Empty is judged on the raw response, before nulls are
                // removed.
                lists.addAll(it.filterNotNull())
                _state.value = state.value?.copy(loadingLists = if(it.isEmpty()) Loading.Empty else Loading.Success())
                Timber.i("loading lists success: ${it.size}")
            }.catch {
                Timber.e(it, "error in loading lists")
                _state.value = state.value?.copy(
                    loadingLists = Loading.Error()
                )
            }.launchIn(viewModelScope)
    }

    fun resetActionLoading() {
        actionLoading.value = Loading.Idle
    }
}
