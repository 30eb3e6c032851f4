/*
 * Backs a screen that lists and runs the macro actions of the current server connection. refresh
 * loads actions through each client emitted by clientProvider.getLast(), sorts marked ones first,
 * caches them in items and hands them to search, which filters the cache into the state. execute
 * runs an action on the IO dispatcher and moves the executing status through Progress to Success
 * or Error; clearExecutingStateWithDelay then resets it to Idle. mark toggles an id in the
 * server's stored setting, which refresh loads, and saves it.
 */
package com.pelrafen.an4.ui.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.db.ServerSettingEntity
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.MacroAction
import com.pelrafen.model.ServerKind
import com.pelrafen.model.Sorting
import com.pelrafen.utils.Analytics
import com.pelrafen.api.util.timerFlow
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class ActionsModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val features: Features,
    private val analytics: Analytics
): ViewModelBase<ActionsState>() {
    init {
        analytics.screenShown("Actions")
        _state.value = ActionsState()
    }

    /**
     * Tracks loading of the list separately from the executing status kept in the state.
     */
    val stateLoading = MutableLiveData<Loading>()
    /**
     * Full sorted result of the last load; search filters this cache without another server call.
     */
    private val items = mutableListOf<MacroAction>()
    private var serverSetting: ServerSettingEntity? = null

    /**
     * Pending reset timer; execute cancels it so an old timer cannot reset a new run's Progress.
     */
    private var clearJob: Job? = null
    private fun clearExecutingStateWithDelay(
        delay: Long
    ) {
        clearJob?.cancel()
        clearJob = timerFlow(delay.milliseconds)
        .onCompletion {
            // This also runs when the timer is cancelled; only the latest timer resets the status,
            // so the status never stays at Success or Error.
            if (currentCoroutineContext()[Job] === clearJob) {
                _state.value = state.value?.copy(executing = Loading.Idle)
            }
        }.catch {
            // If the timer flow fails, the status is reset at once instead of waiting.
            _state.value = state.value?.copy(executing = Loading.Idle)
        }.launchIn(viewModelScope)
    }

    private fun isItemMarked(
        itemId: String
    ): Boolean {
        // False when no setting has been loaded yet or it holds no marked list.
        return serverSetting?.actionMarkedIds?.contains(itemId) == true
    }

    /**
     * Starts as a plain Job so cancelExecuting and execute can cancel it before any run exists.
     */
    private var executing: Job = Job()
    fun cancelExecuting(){
        executing.cancel()
        _state.value = state.value?.copy(executing = Loading.Idle)
    }
    fun execute(action: MacroAction) {
        analytics.uiAction("Actions", "execute")
        clearJob?.cancel()
        clearJob = null
        _state.value = state.value?.copy(executing = Loading.Progress())
        executing.cancel()
        // The action is executed once for every client the flow emits; flowOn moves only this step
        // to IO, while the steps below update state in viewModelScope.
        executing = clientProvider.getLast().onEach {
            it.actions().executeAction(action.id())
        }.flowOn(Dispatchers.IO)
            .onEach {
                Timber.i("Action executed: ${action.id()}")
                _state.value = state.value?.copy(
                    executing = Loading.Success(
                        action.name
                    )
                )
                // Success stays visible for 2000 ms, an error for 3000 ms, before returning to
                // Idle.
                clearExecutingStateWithDelay(2000L)
            }.catch {
                Timber.e(it, "error execute action: ${action.id()}")
                _state.value = state.value?.copy(
                    executing = Loading.Error(
                        action.name
                    )
                )
                clearExecutingStateWithDelay(3000L)
            }.launchIn(viewModelScope)
    }

    fun mark(id: String) {
        // Toggle through a set that keeps order, e.g. ["a","b"] with mark("a") gives ["b"] and
        // with mark("c") gives ["a","b","c"].
        val list = serverSetting?.actionMarkedIds?.toMutableSet()?.apply {
            if (contains(id)) remove(id) else add(id)
        }?.toList()

        // Null when refresh has not loaded a setting, so nothing is changed or saved.
        if (list != null) {
            serverSetting = serverSetting!!.copy(actionMarkedIds = list)
            _state.value = state.value?.copy(actionMarkedIds = list)

            viewModelScope.launch(Dispatchers.IO){
                features.put(serverSetting!!)
            }
        }
        analytics.uiAction("Actions", "mark item")
    }

    private var loading: Job? = null
    fun refresh() {
        stateLoading.value = Loading.Progress()

        loading?.cancel()
        loading = clientProvider.getLast().onEach {
            // Runs on IO, so the state update is posted to Main below.
            serverSetting = features.get(it.server.id)
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    actionMarkedIds = serverSetting?.actionMarkedIds ?: listOf(),
                    showActionFilters = it.server.kind == ServerKind.AxxonNext
                )
            }
        }.map {
            // Filters are read at load time and passed to the server call, so changing them needs
            // a new refresh.
            val onlyUserDefined = state.value?.onlyUserDefined ?: false
            val onlyAddedToMenu = state.value?.onlyAddedToMenu ?: false
            val list = it.actions().getActions(onlyUserDefined, onlyAddedToMenu).orEmpty()
            // marked actions first, then by name
            list.sortedWith { left, right ->
                val leftMarked = isItemMarked(left.id())
                val rightMarked = isItemMarked(right.id())
                // Booleans order false before true, so negating puts marked first: left marked and
                // right not gives -(1) = -1.
                var result = -leftMarked.compareTo(rightMarked)
                if (result == 0) {
                    result = Sorting.smartCompareNames(left.name, right.name)
                }
                result
            }
        }.flowOn(Dispatchers.IO)
            .onEach {
                Timber.i("loaded macro actions, count=${it.size}")
                // Replace the cache, then reapply the current search text so the shown list
                // matches it.
                items.clear()
                items.addAll(it)
                search(state.value?.search.orEmpty())
                // Empty depends on the loaded list only, not on the search filter.
                stateLoading.value = if(items.isEmpty()) Loading.Empty else Loading.Success()
            }.catch {
                Timber.e(it, "error get actions")
                stateLoading.value = Loading.Error(error = it)
            }.launchIn(viewModelScope)
    }

    fun search(value: String) {
        _state.value = state.value?.copy(
            search = value,
            actions = items.filter {
                // Case-insensitive substring match; an empty query keeps every item.
                value.isEmpty() || it.name.contains(value, ignoreCase = true)
            }
        )
    }
    fun setOnlyAddedToMenu(value: Boolean) {
        analytics.uiAction("Actions", "set OnlyAddedToMenu=$value")
        // Turning this filter on turns the other off; turning it off leaves the other unchanged.
        _state.value = state.value?.copy(
            onlyAddedToMenu = value,
            onlyUserDefined = (state.value?.onlyUserDefined ?: false) && !value
        )
        refresh()
    }

    fun setOnlyUserDefined(value: Boolean) {
        analytics.uiAction("Actions", "set OnlyUserDefined=$value")
        _state.value = state.value?.copy(
            onlyUserDefined = value,
            onlyAddedToMenu = (state.value?.onlyAddedToMenu ?: false) && !value
        )
        refresh()
    }
}
