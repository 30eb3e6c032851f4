/*
 * View model for searching archived license-plate recognition events. The plate text and chosen
 * camera ids live in one LiveData state, and each edit calls hasChanges. refresh cancels any
 * running search, builds a SearcherAuto from the latest client's search API, sorts the results
 * newest first and swaps them into events. It also sets the loading state to success, empty or
 * error.
 */
package com.pelrafen.an4.ui.search.plate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.search.PlateSearchState
import com.pelrafen.an4.ui.search.SearchModel
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.archive_search.SearcherAuto
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.model.axxonnext.DetectorType
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class PlateModel @Inject constructor(
    clientProvider: ClientProvider,
    prefs: Prefs,
    analytics: Analytics,
) : SearchModel(clientProvider, prefs, analytics) {

    /**
     * Set to an empty PlateSearchState in init, so later reads of its value are non-null.
     */
    private val _plateSearchState = MutableLiveData<PlateSearchState>()
    val searchState: LiveData<PlateSearchState> = _plateSearchState

    init {
        Timber.d("init $this")
        analytics.screenShown(name = "Plate search")
        fillFilterValuesCameras()
        hasChanges()
        _plateSearchState.value = PlateSearchState()
    }

    /**
     * Only the LPR detector is offered to this search.
     */
    override val detectorTypes: List<DetectorType> = listOf(DetectorType.LprDetector)

    fun onCameraChosen(cameraId: String, isChosen: Boolean) {
        // The non-null assertion relies on init having set the state; a new set is built so the
        // copied state is a distinct value.
        val camerasIds = searchState.value!!.selectedCameraIds.toMutableSet().apply {
            if (isChosen) add(cameraId) else remove(cameraId)
        }
        _plateSearchState.value = searchState.value?.copy(selectedCameraIds = camerasIds)
        hasChanges()
        analytics.uiAction(screen = "Plate search", action = "filter: camera")
    }

    var plate = ""
        set(plate) {
            field = plate
            Timber.d("set plate to $plate")
            _plateSearchState.value = searchState.value?.copy(plate = plate)
            hasChanges()
            analytics.uiAction(screen = "Plate search", action = "filter: set plate")
        }

    override fun refresh() {
        _state.value = state.value?.copy(loading = Loading.Progress())
        // Cancelling first keeps an earlier search from writing into events after a newer one
        // starts.
        process.cancel()
        process = clientProvider.getLast()
            .filter { it.searchApi() != null }
            .map {
                SearcherAuto(it.searchApi())
            }
            .flatMapConcat {
                // plain text is wrapped in wildcards so it matches any part of the plate
                val query = if (plate.isEmpty()) "*" else {
                    // For example, "A12" becomes "*A12*", "A1?2" is kept as typed, and an empty
                    // plate becomes "*".
                    if (plate.contains("*") || plate.contains("?")) plate else "*$plate*"
                }
                it.start(
                    filterInterval.timeInterval().begin,
                    filterInterval.timeInterval().end,
                    100,
                    searchState.value?.selectedCameraIds.orEmpty(),
                    query
                )
            }
            .map { it.sortedBy { searchEvent -> -searchEvent.time() } }
            .onEach {
                _state.value = state.value?.copy(
                    loading = if (it.isNotEmpty()) Loading.Success() else Loading.Empty,
                    refreshing = false
                )
                // The list is replaced rather than appended, so repeated refreshes never
                // accumulate duplicates.
                events.clear()
                events.addAll(it)
            }
            .catch { exception ->
                Timber.e(exception, "error get search results")
                events.clear()
                _state.value = state.value?.copy(
                    loading = when (exception) {
                        is EmptyResultException -> Loading.Empty
                        else -> Loading.Error()
                    },
                    refreshing = false
                )
            }
            .launchIn(viewModelScope)
    }

}
