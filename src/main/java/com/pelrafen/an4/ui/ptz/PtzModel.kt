/*
 * A view model that drives pan-tilt-zoom control of one camera. `init` opens a telemetry session,
 * starts its keepalive flow in `sessionJob` and publishes which pages, axes, gestures and auto
 * settings the camera exposes. Each user command goes through `runAction`, which stores the
 * coroutine in `actionJob` and marks `currentAction` in the state while it runs. `stopMoving` and
 * `free` cancel those jobs, and preset edits reload the preset list afterwards.
 */
package com.pelrafen.an4.ui.ptz

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.TelemetryDimension
import com.pelrafen.api.common.TelemetryMoveMode
import com.pelrafen.api.intellect.IntellectTelemetry
import com.pelrafen.utils.Analytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ComposeNodeHelper

@HiltViewModel
class PtzModel @Inject constructor(private val clientProvider: ClientProvider,
                                   private val prefs: Prefs,
                                   private val analytics: Analytics
) : ViewModelBase<PtzState>() {
    /**
     * Assigned only inside `init`'s coroutine, so any command called before that coroutine reaches
     * this assignment throws on the uninitialized property.
     */
    private lateinit var telemetry: ClientApi.Telemetry

    /**
     * Placeholder jobs let `free` and `stopMoving` call `cancel` even before any session or action
     * has started.
     */
    private var sessionJob: Job = Job()
    private var actionJob: Job = Job()

    /**
     * Passed to `telemetry.init` and never changed in this class, so every session opens at 100
     * percent.
     */
    private var speedPercent = 100
    private var panTiltMoveMode = TelemetryMoveMode.continuous

    /**
     * Set only by `zoom`, so for other actions `stopMoving` measures from the last zoom or from
     * zero.
     */
    private var actionStartTime = 0L

    /**
     * Local copy of the last loaded presets, used only to pick a free index in `addPreset`.
     */
    private val presets: MutableMap<Int, String> = mutableMapOf()

    init {
        _state.value = PtzState()
    }

    /**
     * Перед использованием телеметрии - вызвать init
     */
    fun init(cameraId: String) {
        _state.value = state.value?.copy(currentAction = PtzAction.INIT)
        viewModelScope.launch {
            // Takes the current client once and does not follow later changes of the provider.
            telemetry = clientProvider.getLast().first().telemetry()
            try {
                telemetry.init(cameraId, speedPercent)
                val session = telemetry.sessionRequest()
                Timber.i("has telemetry session: $session")
                analytics.ptzAction("start session")
            } catch (e: Exception) {
                Timber.e(e, "error get telemetry session")
                _state.value = state.value?.copy(sessionRequestingError = true, currentAction = null)
                return@launch
            }
            // Defaults to the camera's first advertised mode, or to continuous when it lists none.
            panTiltMoveMode = telemetry.moveModes.firstOrNull() ?: TelemetryMoveMode.continuous
            // A keepalive failure sets the error flag but leaves the pages that were already shown
            // unchanged.
            sessionJob = telemetry.sessionUpdating()
                    .catch {
                        Timber.e(it, "keepalive failed")
                        _state.value = state.value?.copy(sessionRequestingError = true)
                    }
                    .launchIn(viewModelScope)
            // Each flag is true only when the matching telemetry accessor returns non-null. For
            // example, a camera with zoom but no iris or focus still gets `pageAxises` with only
            // `axisZoom` set.
            _state.value = state.value?.copy(
                    sessionRequestingError = false,
                    pageJoystick = null != telemetry.panTilt(),
                    pageAxises = null != telemetry.iris() || null != telemetry.focus() || null != telemetry.zoom(),
                    pageGestures = null != telemetry.moveToPoint() || null != telemetry.areaZoom(),
                    pagePresets = true,
                    currentAction = null,
                    moveModes = telemetry.moveModes,
                    autoIris = null != telemetry.autoSetting(TelemetryDimension.iris),
                    autoFocus = null != telemetry.autoSetting(TelemetryDimension.focus),
                    autoNavigation = null != telemetry.autoSetting(TelemetryDimension.pantilt),
                    axisIris = null != telemetry.iris(),
                    axisFocus = null != telemetry.focus(),
                    axisZoom = null != telemetry.zoom(),
                    gesturePointMove = null != telemetry.moveToPoint(),
                    gestureAreaZoom = null != telemetry.areaZoom(),
                    freeMoving = telemetry.hasFreeMoving,
                    cursorSpeed = prefs.ptzCursorSpeed
            )
        }
    }

    fun free() {
        actionJob.cancel()
        sessionJob.cancel()
        analytics.ptzAction("free session")
    }

    /**
     * Each call replaces `actionJob` with the new coroutine, so a later `stopMoving` cancels only
     * the most recent action. A failure clears `currentAction` and skips the analytics event.
     */
    private fun runAction(ptzAction: PtzAction, cb: suspend () -> Unit) {
        actionJob = viewModelScope.launch {
            Timber.i("${ptzAction.name} start")
            _state.value = state.value?.copy(currentAction = ptzAction)
            try {
                cb()
            } catch (e: Exception) {
                Timber.e(e, "${ptzAction.name} error")
                _state.value = state.value?.copy(currentAction = null)
                return@launch
            }
            Timber.i("${ptzAction.name} success")
            analytics.ptzAction(ptzAction.name)
            _state.value = state.value?.copy(currentAction = null)
        }
    }

    fun zoomOut() {
        analytics.ptzAction("zoom_out")
        // Zooms out for five seconds and then stops through the same delayed-cancel path as a user
        // release.
        viewModelScope.launch {
            zoom(-1f)
            delay(5000L)
            stopMoving()
        }
    }

    fun zoom(value: Float) {
        // For this telemetry type the running action is cancelled first. For other types an
        // earlier action keeps running alongside the new one.
        if (telemetry is IntellectTelemetry) {
            actionJob.cancel()
        }
        runAction(PtzAction.ZOOM) {
            actionStartTime = Date().time
            telemetry.zoom()?.move(value)
        }
    }

    fun joystick(x: Float, y: Float) {
        runAction(PtzAction.MOVE) {
            // Scales by cursor speed and rounds to two decimals, e.g. x=0.537 at speed 0.5 gives
            // 26.85, which rounds to 27 and becomes 0.27.
            val moveX = (x * prefs.ptzCursorSpeed * 100f).roundToInt().toFloat() / 100f
            val moveY = (y * prefs.ptzCursorSpeed * 100f).roundToInt().toFloat() / 100f
            telemetry.panTilt()?.movePanTilt(panTiltMoveMode, moveX, moveY)
        }
    }

    fun goPreset(id: Int) {
        runAction(PtzAction.PRESET_GO) {
            telemetry.presetGo(id)
        }
    }

    fun iris(value: Float) {
        runAction(PtzAction.IRIS) {
            telemetry.iris()?.move(value)
        }
    }

    fun focus(value: Float) {
        runAction(PtzAction.FOCUS) {
            telemetry.focus()?.move(value)
        }
    }

    fun pointMove(x: Float, y: Float) {
        runAction(PtzAction.MOVE_POINT) {
            telemetry.moveToPoint()?.moveToPoint(x, y)
        }
    }

    fun areaZoom(x: Float, y: Float, w: Float, h: Float) {
        runAction(PtzAction.ZOOM_AREA) {
            telemetry.areaZoom()?.zoomArea(x, y, w, h)
        }
    }

    fun auto(dimension: TelemetryDimension) {
        runAction(PtzAction.MOVE_AUTO) {
            telemetry.autoSetting(dimension)?.auto(dimension)
        }
    }

    fun moveAuto() {
        auto(TelemetryDimension.pantilt)
    }

    fun cursorSpeed(value: Float) {
        // Clamps out-of-range input, e.g. 1.5 becomes 1 and 0 becomes 0.01, before it is saved and
        // shown.
        val inRange = value.coerceIn(0.01f, 1f)
        prefs.ptzCursorSpeed = inRange
        _state.value = state.value?.copy(cursorSpeed = inRange)
        analytics.ptzAction("cursor_speed: $inRange")
    }

    fun onMoveModeSelected(moveMode: TelemetryMoveMode) {
        panTiltMoveMode = moveMode
        _state.value = state.value?.copy(moveMode = moveMode)
    }

    fun page(page: PtzPage) {
        Timber.i("page chosen: $page")
        _state.value = state.value?.copy(page = page)
        when (page) {
            // Only the presets page triggers a load, and it reloads on every visit.
            PtzPage.Presets -> updatePresets()
            else -> Unit
        }
        analytics.ptzAction("page: ${page.name}")
    }

    private fun updatePresets() {
        // Editing is offered only when preset management exists, and this flag is kept on both the
        // success and the error path.
        val editable = telemetry.presetManagement() != null
        _state.value = state.value?.copy(currentAction = PtzAction.PRESET_LOAD)
        flow {
            emit(telemetry.presets().orEmpty())
        }.onEach {
            Timber.i("presets loaded: ${it.size} items")
            _state.value = state.value?.copy(
                    presets = it,
                    isPresetsEditable = editable,
                    currentAction = null
            )
            // Updated only after a successful load, so a failed load keeps the previous local map
            // while the state shows an empty one.
            presets.clear()
            presets.putAll(it)
        }.catch {
            Timber.e("error load presets")
            _state.value = state.value?.copy(
                    presets = mapOf(),
                    isPresetsEditable = editable,
                    currentAction = null
            )
        }.launchIn(viewModelScope)
    }

    fun addPreset(name: String) {
        runAction(PtzAction.PRESET_ADD) {
            // Chooses the index from the last loaded list, then reloads so the new preset appears.
            val nextIndex = getNewPresetIndex(presets)
            telemetry.presetManagement()?.presetSet(nextIndex, name)
            updatePresets()
        }
    }

    fun delPreset(id: Int) {
        runAction(PtzAction.PRESET_DEL) {
            telemetry.presetManagement()?.presetRemove(id)
            // Waits half a second before reloading, so the list is fetched after the removal
            // request.
            delay(500)
            updatePresets()
        }
    }

    /**
     * Returns the smallest index from 0 to 31 not used by a preset, e.g. {0, 1, 3} gives 2. When
     * all 32 are taken it returns Int.MAX_VALUE.
     */
    private fun getNewPresetIndex(presets: Map<Int, String>): Int {
        val range = 0 until 32
        var defaultId = Int.MAX_VALUE
        for (index in range) {
            if (!presets.containsKey(index) && index < defaultId) {
                defaultId = index
            }
        }
        return defaultId
    }

    /**
     * Cancels the running action, but not earlier than one second after it started
     * */
    fun stopMoving() {
        val actionDuration = ComposeNodeHelper.now() - actionStartTime
        // Past one second the action is cancelled at once. Otherwise the cancel is postponed, e.g.
        // 300 ms after the start it waits another 700 ms.
        if (actionDuration > 1000L) {
            Timber.i("stopMoving now, actionDuration=$actionDuration")
            actionJob.cancel()
        } else {
            viewModelScope.launch {
                delay(1000L - actionDuration)
                // Cancels whatever `actionJob` holds when the delay ends, which may be an action
                // started during the wait.
                actionJob.cancel()
            }
        }
    }
}
