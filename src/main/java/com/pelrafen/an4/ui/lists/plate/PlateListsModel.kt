/*
 * Manages licence-plate lists: it holds the plate form in plateState LiveData and the numbers of
 * the expanded list in the Compose snapshot list lpNumbers. Each add, edit, delete or page-load
 * call wraps one cloud LPR request in a cold flow launched in viewModelScope. On success it
 * patches lpNumbers and plateState; on failure it reports through actionLoading. onAction and the
 * on*Changed setters fill the form fields that addPlate and editPlate read later. Every update
 * uses plateState.value?.copy, so the init block must set a state first or all those updates do
 * nothing.
 */
package com.pelrafen.an4.ui.lists.plate

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.lists.Action
import com.pelrafen.an4.ui.lists.ListsModelBase
import com.pelrafen.an4.ui.lists.PlateListsState
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.push
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import timber.log.Timber

class PlateListsModel @Inject constructor(
    private val cloudClient: IAxxonCloudClient,
    private val analytics: Analytics
) : ListsModelBase(cloudClient.lpr(), analytics) {

    val plateState = MutableLiveData<PlateListsState>()
    val lpNumbers: SnapshotStateList<LprNumber> = mutableStateListOf()

    fun addPlate(listId: Long) {
        analytics.uiAction("Plate lists", "add plate")
        // The form values are read now, before the flow starts, with empty or zero defaults if no
        // state is set.
        val number = plateState.value?.plate ?: ""
        val comment = plateState.value?.comment ?: ""
        val expiresAt = plateState.value?.expiresAt ?: 0L
        flow<LprNumber> {
            emit(
                cloudClient.lpr().newNumber(
                    listId,
                    number,
                    comment,
                    expiresAt
                )
            )
        }.onEach { item ->
            val index = lpNumbers.indexOfFirst { it.number == item.number }
            if (index != -1) {
                lpNumbers[index] = item
            } else {
                lpNumbers.add(item)
            }

            plateState.value = plateState.value?.copy(loadingPlates = Loading.Idle)
            actionLoading.value = Loading.Success()
            Timber.i("addPlate is success")
        }.catch {
            // Any other failure is wrapped in a default CloudApiError, so the error state always
            // carries an error object.
            val err = (it as? CloudApiError) ?: CloudApiError()
            actionLoading.value = Loading.Error(error = err)
            Timber.e(it, "error in addPlate. Reason: ${err.data}")
        }.launchIn(viewModelScope)
    }

    fun deletePlate(numberId: Long) {
        analytics.uiAction("Plate lists", "delete plate")
        flow {
            cloudClient.lpr().removeNumber(numberId)
            emit(Unit)
        }.onEach {
            // The local entry is removed only after the server call succeeds; emptying the list
            // switches the state to Empty.
            lpNumbers.removeAll { item -> item.id == numberId }
            plateState.value = plateState.value?.copy(
                loadingPlates = if (lpNumbers.isEmpty()) Loading.Empty else Loading.Idle
            )
            Timber.i("deletePlate is success")
        }.catch {
            actionLoading.value = Loading.Error()
            Timber.e(it, "error in deletePlate")
        }.launchIn(viewModelScope)
    }

    fun editPlate(numberId: Long) {
        analytics.uiAction("Plate lists", "edit plate")
        // The whole state is captured once, so the request and the local update use the same
        // values even if the form changes while the call runs.
        val item = plateState.value
        flow {
            cloudClient.lpr().editNumber(
                numberId,
                item?.plate ?: "",
                item?.comment ?: "",
                item?.expiresAt ?: 0L
            )
            emit(Unit)
        }.onEach {
            val plateString = item?.plate ?: ""
            val comment = item?.comment ?: ""
            val expiresAt = item?.expiresAt ?: 0L

            for (i in lpNumbers.indices) {
                if (lpNumbers[i].id == numberId) {
                    // expiresAt is stored as text: the millisecond value becomes an ISO-8601
                    // instant, so 0 becomes "1970-01-01T00:00:00Z". The loop does not stop at the
                    // first match, so every entry with this id is updated.
                    lpNumbers[i] = lpNumbers[i].copy(
                        number = plateString,
                        expiresAt = Instant.ofEpochMilli(expiresAt).toString(),
                        comment = comment
                    )
                }
            }
            actionLoading.value = Loading.Success()
            Timber.i("editPlate is success")
        }.catch {
            val err = (it as? CloudApiError) ?: CloudApiError()
            actionLoading.value = Loading.Error(error = err)
            Timber.e(it, "error in editPlate. Reason: ${err.data}")
        }.launchIn(viewModelScope)
    }

    fun loadListNumbers(lpListId: Long) {
        analytics.uiAction("Plate lists", "expand list")
        // Clearing first makes the next request start at offset 0.
        lpNumbers.clear()
        loadPageOfNumbers(lpListId)
    }

    fun loadPageOfNumbers(lpListId: Long) {
        plateState.value = plateState.value?.copy(loadingPlates = Loading.Progress())
        // Cancels the page load already running, so two loads cannot both append rows for the same
        // offset.
        execution.cancel()
        // The current count is the offset; for example, after 100 rows the next request asks from
        // 100. retry(3) reruns a failed request up to three more times.
        execution = flow {
            emit(
                cloudClient.lpr().getNumbers(
                    lpListId,
                    lpNumbers.size
                )
            )
        }.retry(retries = 3).onEach {
            // Null rows are dropped, but canPaginate below tests the raw page size, nulls
            // included.
            lpNumbers.addAll(it.filterNotNull())
            // a full page of 100 means more numbers may follow
            plateState.value = plateState.value?.copy(
                loadingPlates = if (lpNumbers.isEmpty()) Loading.Empty else Loading.Success(),
                canPaginate = it.size == 100
            )
            Timber.i("loading lprNumber success: ${it.size}")
        }.catch {
            val err = (it as? CloudApiError) ?: CloudApiError()
            actionLoading.value = Loading.Error(error = err)
            // On failure the plate loading state goes back to Idle instead of staying in Progress.
            plateState.value = plateState.value?.copy(loadingPlates = Loading.Idle)
            Timber.e(it, "error in getNumbers. Reason: ${err.data}")
        }.launchIn(viewModelScope)
    }

    /**
     * Edit actions fill the form from the chosen item, and New actions reset the fields to their
     * defaults. SearchByItem opens the Auto screen for the plate, and any other action is ignored.
     */
    fun onAction(action: Action) {
        when (action) {
            is Action.EditList -> {
                onListNameChanged(action.item.name)
                onListDescriptionChanged(action.item.description)
            }

            is Action.EditPlate -> {
                onPlateChanged(action.item.number)
                onCommentChanged(action.item.comment)
                onExpiresChanged(action.item.time)
            }

            is Action.NewList -> {
                onListNameChanged()
                onListDescriptionChanged()
            }

            is Action.NewListItem -> {
                onPlateChanged()
                onCommentChanged()
                onExpiresChanged()
            }

            is Action.SearchByItem -> {
                // backstack is nullable, so when it is unset no navigation happens.
                App.backstack?.push(NavTarget.Auto(targetPlate = action.value))
            }

            else -> {}
        }
    }

    /**
     * The default arguments are what the NewListItem reset relies on. Like the other setters, this
     * one also calls resetActionLoading after the change.
     */
    fun onCommentChanged(value: String = "") {
        plateState.value = plateState.value?.copy(comment = value)
        resetActionLoading()
    }

    fun onExpiresChanged(value: Long = 0L) {
        plateState.value = plateState.value?.copy(expiresAt = value)
        resetActionLoading()
    }

    fun onPlateChanged(value: String = "") {
        plateState.value = plateState.value?.copy(plate = value)
        resetActionLoading()
    }

    init {
        // Gives the ?.copy updates above a non-null state to work on.
        plateState.value = PlateListsState()
    }
}
