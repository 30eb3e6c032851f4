/*
 * Runs the plan screen by holding one PlanState in LiveData and replacing it with a copy() at each
 * step, so observers always receive a whole state. Choosing a plan selects its first floor, and
 * choosing a floor loads the floor image and then that floor's map items. Clicking a map item
 * loads its actions, and running an action refreshes statuses. The loading field holds the latest
 * network job, and autoupdate holds a ticker that reloads all statuses once refreshObjectStates
 * has run. Call init first; it cancels earlier work and starts the initial load for targetId.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.map_utils.GeoMap
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.Camera
import com.pelrafen.model.MacroAction
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.tickerFlow
import com.pelrafen.api.util.timerFlow
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class PlanModel @Inject constructor(
    private val clientProvider: ClientProvider,
    internal val prefs: Prefs,
    private val analytics: Analytics
) : ViewModel(), GeoMap.Listener {

    /**
     * It is internal rather than private, so same-module code that is handed this model can also
     * write the state.
     */
    internal val _state = MutableLiveData(PlanState())
    val state: LiveData<PlanState> = _state

    /**
     * Both jobs start as plain Job() instances, so the first cancel() needs no null check.
     */
    private var loading: Job = Job()
    private var autoupdate: Job = Job()
    /**
     * Holds the id of the last clicked map item, or "" after a click on empty map; executeAction
     * uses its prefix to choose which refresh to run.
     */
    internal var objectId = ""
    /**
     * Only init sets it, and the initial load is passed the same value directly.
     */
    private var targetId = ""

    /**
     * Polls statuses for one object after an action has run. Each timer tick fetches the latest
     * client and maps it for objectId. Because refreshObjectStateLoaded sits after catch, an error
     * sets Loading.Error and ends the flow without reaching it.
     */
    private fun refreshObjectState(objectId: String) {
        _state.value = state.value?.copy(loading = Loading.Progress())

        // flatMapConcat fully collects one tick's client flow before it takes the next tick, so
        // requests for this job never overlap.
        loading = timerFlow(period = 2.seconds)
            .onEach(refreshObjectStateTick(objectId))
            .flatMapConcat { clientProvider.getLast() }
            .let { refreshObjectStateMap(it, objectId) }
            .catch {
                _state.value = state.value?.copy(loading = Loading.Error())
                Timber.e(it, "error status loading")
            }
            .onEach(refreshObjectStateLoaded(objectId, this))
            .launchIn(viewModelScope)
    }

    /**
     * Reloads all statuses. With reloadFloor true, the current floor's items are rebuilt after
     * each update; the autoupdate ticker passes false, so only states change.
     */
    internal fun refreshObjectStates(reloadFloor: Boolean) {
        // Each autoupdate tick comes back through here, so the ticker that fired is cancelled and
        // replaced by a fresh one. Any manual refresh also pushes the next tick back.
        restartAutoupdate()

        _state.value = state.value?.copy(loading = Loading.Progress())
        // Cancels the previous status load so that only one load writes states at a time.
        loading.cancel()

        loading = timerFlow(period = 2.seconds)
            .onEach(refreshObjectStatesTick())
            .flatMapConcat { clientProvider.getLast() }
            .let { refreshObjectStatesMap(it) }
            .onEach { states ->
                Timber.d("status loaded: ${states.size}")
                for ((key, value) in states) {
                    Timber.v("\t$key - $value")
                }

                _state.value = state.value?.copy(
                    states = states,
                    loading = Loading.Success()
                )

                // A null currentFloor skips the redraw even when reloadFloor is true, because
                // there are no items to place yet.
                if (state.value?.currentFloor != null && reloadFloor) {
                    showMapItems(state.value?.currentFloor)
                }
            }
            .catch {
                Timber.e(it, "error status loading")
                _state.value = state.value?.copy(
                    loading = Loading.Error()
                )
            }
            .launchIn(viewModelScope)
    }

    private fun restartAutoupdate() {
        // Cancelling before reassigning keeps at most one ticker referenced by autoupdate.
        autoupdate.cancel()

        autoupdate = tickerFlow(15.seconds, 15.seconds)
            .onEach {
                Timber.i("autoupdate..")
                refreshObjectStates(false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * A null floor returns before state is touched. currentFloor is set at once, but items change
     * only when the client flow emits, so for a moment state holds the new floor with the old
     * items. This job is not stored in loading, so loading.cancel() does not stop it.
     */
    internal fun showMapItems(floor: Floor?) {
        Timber.i("showMapItems of floor: ${floor?.name}, points: ${floor?.points?.size}")

        floor ?: return

        _state.value = state.value?.copy(
            currentFloor = floor
        )

        showMapItemsMap(clientProvider.getLast(), floor)
            .onEach {
                _state.value = state.value?.copy(
                    items = it
                )
            }
            .catch(showMapItemsError())
            .launchIn(viewModelScope)
    }

    override fun onMapReady() {
        // тут можно показать контролы карты
    }

    /**
     * Clears the selection so that the next action refresh has no object id and no live camera is
     * shown.
     */
    override fun onMapClick() {
        objectId = ""

        _state.value = state.value?.copy(liveCameraId = "")
    }

    override fun visibleItems(items: List<String>) {

    }

    /**
     * objectId is set before the load, so a later executeAction refreshes this object. On error
     * the actions are cleared and the sheet is hidden. onMapItemClickActions comes after catch, so
     * it runs only on success.
     */
    override fun onMapItemClick(id: String) {
        objectId = id

        loading = clientProvider.getLast()
            .let(onMapItemClickMap)
            .let(onMapItemClickFilter)
            .onEach(onMapItemClickVideo(id, this))
            .let(onMapItemClickActionsMap(id))
            .catch {
                _state.value = state.value?.copy(
                    loading = Loading.Error(),
                    actions = emptyList(),
                    showActions = false
                )
                Timber.e(it, "error load actions for $id")
            }
            .onEach(onMapItemClickActions(id, this))
            .launchIn(viewModelScope)
    }

    override fun onMapClusterClick(cameras: List<Camera>) {
        // тут показать какию-то карточку с камерами
    }

    fun onPlanChosen(plan: Plan) {
        // Choosing the current plan again returns early, so the chosen floor and image are kept.
        if (state.value?.currentPlan?.id == plan.id) {
            return
        }

        Timber.i("onPlanChosen: ${plan.name}")
        analytics.uiAction("Plan", "plan chosen")

        _state.value = state.value?.copy(
            liveCameraId = "",
            currentPlan = plan,
            floors = plan.layers
        )

        // For a plan with no layers, floors becomes empty, while currentFloor and floorImage keep
        // their earlier values.
        if (plan.layers.isNotEmpty()) {
            onFloorChosen(plan.layers.first())
        }
    }

    fun onFloorChosen(floor: Floor) {
        Timber.i("onFloorChosen: ${floor.name}")
        analytics.uiAction("Plan", "floor chosen")

        _state.value = state.value?.copy(
            loading = Loading.Progress(),
            liveCameraId = "",
            currentFloor = floor
        )

        val imageUrl = clientProvider.getLast().let { client ->
            onFloorChosenMap(client, floor)
        }
        // The error handler comes before onEach, so a failed image sets noFloorImageError and
        // never calls showMapItems. A successful image clears that flag and then loads the floor's
        // items.
        onFloorChosenDecode(imageUrl)
            .catch {
                _state.value = state.value?.copy(
                    loading = Loading.Error(),
                    noFloorImageError = true
                )
                Timber.e(it, "error image loading")
            }
            .onEach { bitmap ->
                Timber.d("image loaded: ${bitmap.width}x${bitmap.height}")
                _state.value = state.value?.copy(
                    loading = Loading.Success(),
                    floorImage = bitmap,
                    noFloorImageError = false
                )
                // отобразить события и камеры
                showMapItems(floor)
            }
            .launchIn(viewModelScope)
    }

    /**
     * отключаем автообновление
     */
    private fun stopAutoupdate() {
        Timber.d("stop autoupdate")
        autoupdate.cancel()
    }

    fun clearActionExecutionResult() {
        // Within this class, only executeAction sets actionExecution to anything other than Idle.
        _state.value = state.value?.copy(
            actionExecution = Loading.Idle
        )
    }

    fun executeAction(action: MacroAction) {
        analytics.uiAction("Plan", "execute action")

        // Hides the actions sheet as soon as the action starts.
        _state.value = state.value?.copy(
            loading = Loading.Progress(),
            showActions = false
        )

        loading = clientProvider.getLast()
            .let(executeActionMap)
            .let(executeActionFilter)
            .onEach {
                // крутим прогресс
                _state.value = state.value?.copy(
                    loading = Loading.Progress()
                )
            }
            .let(executeActionRun(this, action))
            .catch {
                _state.value = state.value?.copy(
                    loading = Loading.Error(),
                    actionExecution = Loading.Error()
                )

                Timber.e(it, "error execute action")
            }
            .onEach {
                Timber.i("action executed")
                // actionExecution carries the action name on success, so the result refers to the
                // action that ran.
                _state.value = state.value?.copy(
                    loading = Loading.Success(),
                    actionExecution = Loading.Success(action.name)
                )

                // при исполнении команд в макрогруппах, делаем рефрешь всех статусов
                if (objectId.startsWith("MACRO")) {
                    refreshObjectStates(false)
                } else {
                    refreshObjectState(objectId)
                }
            }
            .launchIn(viewModelScope)
    }

    fun init(targetId: String) {
        this.targetId = targetId

        // Resets loading to Idle and cancels both the ticker and the previous load, so no earlier
        // job writes state for the old target. The new coroutine is stored in loading, so a later
        // refreshObjectStates cancels it.
        _state.value = state.value?.copy(loading = Loading.Idle)

        stopAutoupdate()
        loading.cancel()
        loading = viewModelScope.launch {
            clientProvider.getLast()
                .let(initFilter)
                .flatMapConcat(initFlatMap())
                .catch(initCatch(this@PlanModel))
                .collect(initCollector(this@PlanModel, targetId))
        }

        analytics.screenShown("Plan")
    }

    fun stop() {
        // Cancels only the ticker; jobs already in loading keep running until viewModelScope ends.
        stopAutoupdate()
    }

    /**
     * A tapped action of the sheet: the sheet slides away and the action runs for the object
     * last clicked on the map.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    fun onActionClick(action: MacroAction, scope: CoroutineScope, sheetState: SheetState) {
        // hide() suspends, so it runs in the caller's scope, and the action starts without waiting
        // for the sheet animation to finish.
        scope.launch { sheetState.hide() }
        executeAction(action)
    }

    fun onActionsHide() {
        // Clears the action list and hides the sheet in one state update, so observers never see
        // one change without the other.
        _state.value = state.value?.copy(
            actions = listOf(),
            showActions = false
        )
    }

}
