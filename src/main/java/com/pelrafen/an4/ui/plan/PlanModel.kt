package com.pelrafen.an4.ui.plan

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
import com.pelrafen.utils.timerFlow
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class PlanModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics
) : ViewModel(), GeoMap.Listener {

    private val _state = MutableLiveData(PlanState())
    val state: LiveData<PlanState> = _state

    /**
     * Both jobs start as empty Job instances so that cancel() can be called on them before any
     * real work has been launched.
     */
    private var loading: Job = Job()
    private var autoupdate: Job = Job()
    private var objectId = ""
    private var targetId = ""

    private fun refreshObjectState(objectId: String) {
        _state.value = state.value?.copy(status = Loading.Progress())

        loading = timerFlow(duration = 2.seconds)
            .onEach(refreshObjectStateTick(objectId))
            .flatMapConcat { clientProvider.getLast() }
            .let { refreshObjectStateMap(it, objectId) }
            .catch {
                _state.value = state.value?.copy(status = Loading.Error())
                Timber.e(it, "error status loading")
            }
            .onEach(refreshObjectStateLoaded(objectId, this))
            .launchIn(viewModelScope)
    }

    private fun refreshObjectStates(reloadFloor: Boolean) {
        // Each call cancels and relaunches the ticker, so the next automatic refresh comes 15
        // seconds after the latest one, manual or automatic.
        restartAutoupdate()

        _state.value = state.value?.copy(status = Loading.Progress())
        // Cancels the previous status load so that only one load writes objectStates at a time.
        loading.cancel()

        loading = timerFlow(duration = 2.seconds)
            .onEach(refreshObjectStatesTick())
            .flatMapConcat { clientProvider.getLast() }
            .let { refreshObjectStatesMap(it) }
            .onEach { states ->
                Timber.d("status loaded: ${states.size}")
                for ((key, value) in states) {
                    Timber.v("\t$key - $value")
                }

                _state.value = state.value?.copy(
                    objectStates = states,
                    status = Loading.Success()
                )

                // Automatic refreshes pass false, so they update statuses only and do not
                // re-request the cameras of the current floor.
                if (state.value?.currentFloor != null && reloadFloor) {
                    showMapItems(state.value?.currentFloor)
                }
            }
            .catch {
                Timber.e(it, "error status loading")
                _state.value = state.value?.copy(
                    status = Loading.Error()
                )
            }
            .launchIn(viewModelScope)
    }

    private fun restartAutoupdate() {
        autoupdate.cancel()

        // The tick calls refreshObjectStates(false), which restarts this same ticker, so the
        // ticker keeps rescheduling itself for as long as it runs.
        autoupdate = tickerFlow(15.seconds, 15.seconds)
            .onEach {
                Timber.i("autoupdate..")
                refreshObjectStates(false)
            }
            .launchIn(viewModelScope)
    }

    private fun showMapItems(floor: Floor?) {
        Timber.i("showMapItems of floor: ${floor?.name}, points: ${floor?.points?.size}")

        // For a null floor this only logs, and the state stays unchanged.
        floor ?: return

        _state.value = state.value?.copy(
            currentFloor = floor
        )

        showMapItemsMap(clientProvider.getLast(), floor)
            .onEach {
                _state.value = state.value?.copy(
                    currentCameras = it
                )
            }
            .catch(showMapItemsError())
            .launchIn(viewModelScope)
    }

    override fun onMapReady() {
        // тут можно показать контролы карты
    }

    override fun onMapClick() {
        objectId = ""

        _state.value = state.value?.copy(currentObjectSchemeId = "")
    }

    override fun visibleItems(items: List<String>) {

    }

    override fun onMapItemClick(id: String) {
        objectId = id

        loading = clientProvider.getLast()
            .let(onMapItemClickMap)
            .let(onMapItemClickFilter)
            .onEach(onMapItemClick3(id, this))
            .let(onMapItemClickMap2(id))
            .catch {
                _state.value = state.value?.copy(
                    status = Loading.Error(),
                    currentObjectActions = emptyList(),
                    showActions = false
                )
                Timber.e(it, "error load actions for $id")
            }
            .onEach(onMapItemClick6(id, this))
            .launchIn(viewModelScope)
    }

    override fun onMapClusterClick(cameras: List<Camera>) {
        // тут показать какию-то карточку с камерами
    }

    fun onPlanChosen(plan: Plan) {
        // Choosing the plan that is already shown does nothing, so the current floor and map are
        // not reset.
        if (state.value?.currentPlan?.id == plan.id) {
            return
        }

        Timber.i("onPlanChosen: ${plan.name}")
        analytics.uiAction("Plan", "plan chosen")

        _state.value = state.value?.copy(
            currentObjectSchemeId = "",
            currentPlan = plan,
            currentFloors = plan.layers
        )

        // A plan without layers leaves the previous currentFloor and map in state.
        if (plan.layers.isNotEmpty()) {
            onFloorChosen(plan.layers.first())
        }
    }

    fun onFloorChosen(floor: Floor) {
        Timber.i("onFloorChosen: ${floor.name}")
        analytics.uiAction("Plan", "floor chosen")

        _state.value = state.value?.copy(
            status = Loading.Progress(),
            currentObjectSchemeId = "",
            currentFloor = floor
        )

        val imageUrl = clientProvider.getLast().let { client ->
            onFloorChosenMap(client, floor)
        }
        onFloorChosenMap2(imageUrl)
            .catch {
                _state.value = state.value?.copy(
                    status = Loading.Error(),
                    mapError = true
                )
                Timber.e(it, "error image loading")
            }
            .onEach { bitmap ->
                Timber.d("image loaded: ${bitmap.width}x${bitmap.height}")
                _state.value = state.value?.copy(
                    status = Loading.Success(),
                    map = bitmap,
                    mapError = false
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
        // Going back to Idle stops an earlier result from being reported again.
        _state.value = state.value?.copy(
            actionExecutionResult = Loading.Idle
        )
    }

    fun executeAction(action: MacroAction) {
        analytics.uiAction("Plan", "execute action")

        _state.value = state.value?.copy(
            status = Loading.Progress(),
            showActions = false
        )

        loading = clientProvider.getLast()
            .let(executeActionMap)
            .let(executeActionFilter)
            .onEach {
                // крутим прогресс
                _state.value = state.value?.copy(
                    status = Loading.Progress()
                )
            }
            .let(executeActionMap2(this, action))
            .catch {
                _state.value = state.value?.copy(
                    status = Loading.Error(),
                    actionExecutionResult = Loading.Error()
                )

                Timber.e(it, "error execute action")
            }
            .onEach {
                Timber.i("action executed")
                _state.value = state.value?.copy(
                    status = Loading.Success(),
                    actionExecutionResult = Loading.Success(action.name)
                )

                // при исполнении команд в макрогруппах, делаем рефрешь всех статусов
                if (objectId.startsWith("MACRO")) {
                    // objectId is the id from the last map item click; a map click clears it to
                    // "".
                    refreshObjectStates(false)
                } else {
                    refreshObjectState(objectId)
                }
            }
            .launchIn(viewModelScope)
    }

    fun init(targetId: String) {
        this.targetId = targetId

        // Resets the status to Idle before the new load, so a Progress or Error from earlier work
        // is not kept.
        _state.value = state.value?.copy(status = Loading.Idle)

        stopAutoupdate()
        // Cancels any earlier load, so calling init again does not leave two loads writing state.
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
        // Only the automatic refresh is stopped; a load that is already running keeps going.
        stopAutoupdate()
    }

    fun onActionsHide() {
        _state.value = state.value?.copy(
            currentObjectActions = listOf(),
            showActions = false
        )
    }

}
