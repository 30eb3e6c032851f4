/*
 * Adapts an AxxonNext PTZ telemetry endpoint to the generic ClientApi.Telemetry interface for one
 * camera at a time. The caller runs init to pick the camera's PTZ config, then sessionRequest to
 * acquire a session id, and then collects sessionUpdating to keep that session alive. Each
 * capability accessor returns null when the config lacks the feature. Otherwise it returns an
 * object whose calls read the shared telemetryId, sessionId and speedPercent and forward them to
 * telemetryApi. Movement calls go through TelemetryActionWrapper, which gets a start request and a
 * matching zero-valued finish request.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.TelemetryActionWrapper
import com.pelrafen.api.common.TelemetryDimension
import com.pelrafen.api.common.TelemetryMoveMode
import com.pelrafen.api.util.Constants
import com.pelrafen.api.util.tickerFlow
import com.pelrafen.model.axxonnext.CameraList
import java.util.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import org.jetbrains.annotations.Contract

/**
 * ptzConfigs is keyed by camera id, so only cameras present as keys can be passed to init.
 */
class AxxonNextTelemetry(
    private val telemetryApi: AxxonNextApi.TelemetryNext,
    private val ptzConfigs: Map<String, CameraList.Ptz>
) : ClientApi.Telemetry {
    /**
     * sessionId starts at this value, so any request sent before sessionRequest succeeds carries
     * -1 as its session id.
     */
    private val EMPTY_SESSION_ID = -1
    private val FAKE_SESSION_ID = 100500

    private val sessionPriority = 1

    /**
     * Both telemetryId and config hold placeholder values until init replaces them, so the feature
     * checks below read an empty default Ptz before init.
     */
    private var telemetryId: String = ""
    private var sessionId: Int = EMPTY_SESSION_ID
        get() {
            return field
        }

    private var process: Job = Job()
    private var config: CameraList.Ptz = CameraList.Ptz()
    /**
     * Builds the list fresh on each read, in the order continuous, relative, absolute; the list is
     * empty when move is null or no flag is set.
     */
    override val moveModes: List<TelemetryMoveMode>
        get() {
            val list = mutableListOf<TelemetryMoveMode>()

            val move = config.move
            if (move != null && move.isContinous) list.add(TelemetryMoveMode.continuous)
            if (move != null && move.isRelative) list.add(TelemetryMoveMode.relative)
            if (move != null && move.isAbsolute) list.add(TelemetryMoveMode.absolute)

            return list
        }
    /**
     * A percentage that scales every pan, tilt and DOF value, so 100 passes values through
     * unchanged.
     */
    private var speedPercent = 100f

    override val hasFreeMoving: Boolean get() = true

    override fun hasTelemetry(cameraId: String): Boolean {
        return ptzConfigs.containsKey(cameraId)
    }

    /**
     * Throws for an unknown camera, so the map lookup after the check finds an entry; a config
     * without an id gives an empty telemetryId.
     */
    override fun init(cameraId: String, speedPercent: Int) {
        if (!hasTelemetry(cameraId)) {
            throw Exception("camera has no telemetry")
        }
        this.speedPercent = speedPercent.toFloat()
        this.config = ptzConfigs[cameraId]!!
        this.telemetryId = config.id ?: ""
    }

    /**
     * Must follow init, because the acquire call uses telemetryId; the returned id is used by
     * every later session-bound call.
     */
    override suspend fun sessionRequest() {
        val response = telemetryApi.sessionAcquire(telemetryId, sessionPriority)

        sessionId = response.sessionId
    }

    /**
     * The flow is cold and sends nothing until collected; both ticker durations are the keep-alive
     * timeout in seconds. A failed keep-alive re-acquires the session, and the next tick then uses
     * the new sessionId.
     */
    override fun sessionUpdating(): Flow<Unit> {
        return tickerFlow(
            Constants.Timeouts.telemetrySessionKeepAlive.toDuration(DurationUnit.SECONDS),
            Constants.Timeouts.telemetrySessionKeepAlive.toDuration(DurationUnit.SECONDS)
        ).onEach {
            log.info("ptz session keep alive")

            val response = telemetryApi.sessionKeepalive(telemetryId, sessionId)

            if (!response.isSuccessful) {
                sessionRequest()
            }
        }
    }

    /**
     * Because && binds tighter than ||, this qualifies when focus is requested and focus supports
     * auto, or when iris is requested and iris supports auto. The returned object sends its own
     * dimension argument, not the one checked here.
     */
    override fun autoSetting(dimension: TelemetryDimension): ClientApi.Telemetry.AutoSetting? {
        if (dimension == TelemetryDimension.focus && config.focus.isAuto ||
            dimension == TelemetryDimension.iris && config.iris.isAuto) {
            return object : ClientApi.Telemetry.AutoSetting {
                override suspend fun auto(dimension: TelemetryDimension) {
                    telemetryApi.auto(telemetryId, sessionId, dimension.name)
                }
            }
        }

        return null
    }

    override fun panTilt(): ClientApi.Telemetry.PanTilt? {
        if (!isFeaturePresent(config.move)) return null

        return object : ClientApi.Telemetry.PanTilt {
            override suspend fun movePanTilt(mode: TelemetryMoveMode, x: Float, y: Float) {
                // Scales the requested axes by speedPercent; for example, speedPercent 50 with x =
                // 1 and y = -0.4 sends pan 0.5 and tilt -0.2.
                val px = (speedPercent * x) / 100f
                val py = (speedPercent * y) / 100f

                // actionFinish sends the same request with zero pan and tilt; the wrapper decides
                // from the mode which of the two requests to send.
                val action = TelemetryActionWrapper(
                    mode = mode,
                    actionStart = {
                        telemetryApi.movePanTilt(
                            telemetryId = telemetryId,
                            sessionId = sessionId,
                            mode = mode.name,
                            pan = px,
                            tilt = py
                        )
                    },
                    actionFinish = {
                        telemetryApi.movePanTilt(
                            telemetryId = telemetryId,
                            sessionId = sessionId,
                            mode = mode.name,
                            pan = 0f,
                            tilt = 0f
                        )
                    }
                )
                action.start()
            }
        }
    }

    /**
     * Chooses the first supported mode in priority order continuous, relative, absolute, and falls
     * back to relative when no flag is set.
     */
    private val CameraList.PtzFeature.moveMode: TelemetryMoveMode
        @Contract(pure = true)
        get() {
            if (this.isContinous) return TelemetryMoveMode.continuous
            if (this.isRelative) return TelemetryMoveMode.relative
            if (this.isAbsolute) return TelemetryMoveMode.absolute

            return TelemetryMoveMode.relative
        }

    /**
     * A feature counts as present if it supports at least one of the three move modes; the
     * accessors return null otherwise.
     */
    @Contract(pure = true)
    private fun isFeaturePresent(feature: CameraList.PtzFeature): Boolean {
        return feature.isRelative || feature.isAbsolute || feature.isContinous
    }

    /**
     * Zoom, iris and focus share one pattern: a null result when the feature is absent, then the
     * mode is re-read from config on each move and passed to moveDOF.
     */
    override fun zoom(): ClientApi.Telemetry.Zoom? {
        if (!isFeaturePresent(config.zoom)) return null

        return object : ClientApi.Telemetry.Zoom {
            override suspend fun move(value: Float) {
                val mode: TelemetryMoveMode = config.zoom.moveMode

                moveDOF(mode, TelemetryDimension.zoom, value)
            }
        }
    }

    override fun iris(): ClientApi.Telemetry.Iris? {
        if (!isFeaturePresent(config.iris)) return null

        return object : ClientApi.Telemetry.Iris {
            override suspend fun move(value: Float) {
                val mode: TelemetryMoveMode = config.iris.moveMode

                moveDOF(mode, TelemetryDimension.iris, value)
            }
        }
    }

    override fun focus(): ClientApi.Telemetry.Focus? {
        if (!isFeaturePresent(config.focus)) return null

        return object : ClientApi.Telemetry.Focus {
            override suspend fun move(value: Float) {
                val mode: TelemetryMoveMode = config.focus.moveMode

                moveDOF(mode, TelemetryDimension.focus, value)
            }
        }
    }

    private suspend fun moveDOF(mode: TelemetryMoveMode, dimension: TelemetryDimension, value: Float) {
        // Rounds to hundredths before scaling. For example, 0.456 becomes Math.round(45.6) = 46,
        // which gives 0.46; with speedPercent 20 the start request then sends 0.092.
        val theValue = Math.round(value * 100) / 100f

        val action = TelemetryActionWrapper(
            mode = mode,
            actionStart = {
                //используем значение количество сотых значений от локального значения speedPercent
                // то есть при значении 1f и локально установленном speedPercent 20 будет 0,2
                telemetryApi.moveDOF(
                    dimension = dimension.name,
                    telemetryId = telemetryId,
                    mode = mode.name,
                    value = ((speedPercent * theValue) / 100),
                    sessionId = sessionId
                )
            },
            actionFinish = {
                telemetryApi.moveDOF(
                    dimension = dimension.name,
                    telemetryId = telemetryId,
                    mode = mode.name,
                    value = 0f,
                    sessionId = sessionId
                )
            }
        )

        action.start()
    }

    /**
     * Point move and area zoom are gated by plain boolean flags in the config rather than by
     * move-mode flags, and each passes the caller's coordinates through unscaled.
     */
    override fun moveToPoint(): ClientApi.Telemetry.MoveToPoint? {
        if (!config.pointMove) return null

        return object : ClientApi.Telemetry.MoveToPoint {
            override suspend fun moveToPoint(x: Float, y: Float) {
                telemetryApi.moveToPoint(telemetryId, sessionId, x, y)
            }
        }
    }

    override fun areaZoom(): ClientApi.Telemetry.AreaZoom? {
        if (!config.areaZoom) return null

        return object : ClientApi.Telemetry.AreaZoom {
            override suspend fun zoomArea(x: Float, y: Float, w: Float, h: Float) {
                telemetryApi.areaZoom(telemetryId, sessionId, x, y, w, h)
            }
        }
    }

    /**
     * Reading presets needs only telemetryId, whereas going to, setting or removing a preset also
     * sends the current sessionId.
     */
    override suspend fun presets(): Map<Int, String>? {
        return telemetryApi.presetInfo(telemetryId)
    }

    override suspend fun presetGo(presetId: Int) {
        telemetryApi.presetGo(telemetryId, sessionId, presetId)
    }

    /**
     * Unlike the other accessors, this one never returns null and does not check the config.
     */
    override fun presetManagement(): ClientApi.Telemetry.PresetManagement {
        return object : ClientApi.Telemetry.PresetManagement {
            override suspend fun presetRemove(presetId: Int) {
                telemetryApi.presetRemove(telemetryId, sessionId, presetId)
            }

            override suspend fun presetSet(presetId: Int, label: String) {
                telemetryApi.presetSet(telemetryId, sessionId, presetId, label)
            }
        }
    }

    companion object {
        private val log = Logger.getLogger(AxxonNextTelemetry::class.java.name)
    }
}
