/*
 * Bridges one camera's pan, tilt, zoom and preset controls to telemetryApi. init picks the camera
 * from objectsOwner.objects and stores a speed percent, and every later call reads that shared
 * entity, so init must run first. Pan/tilt and zoom turn a signed deflection into a speed through
 * getSpeed and a direction command, then send it through TelemetryActionWrapper in relative mode.
 * Focus, iris, auto settings and preset management return null.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.TelemetryActionWrapper
import com.pelrafen.api.common.TelemetryDimension
import com.pelrafen.api.common.TelemetryMoveMode
import com.pelrafen.model.intellect.Entity
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.flow.Flow

class IntellectTelemetry(
    internal val telemetryApi: IntellectApi.TelemetryIntl,
    private val objectsOwner: ObjectsOwner,
) : ClientApi.Telemetry {
    companion object {
        private const val CMD_LEFT = "LEFT"
        private const val CMD_RIGHT = "RIGHT"
        private const val CMD_UP = "UP"
        private const val CMD_DOWN = "DOWN"
        private const val CMD_ZOOM_IN = "ZOOM_IN"
        private const val CMD_ZOOM_OUT = "ZOOM_OUT"
        /**
         * Top speed step: full deflection at speedPercent 100 gives this value.
         */
        private const val MAX_SPEED = 10
    }

    /**
     * Source of the entities that init and hasTelemetry search by id.
     */
    interface ObjectsOwner {
        val objects: List<Entity>
    }

    /**
     * Null until init succeeds. The move, zoom and preset calls read it.
     */
    internal var entity: Entity? = null
    /**
     * Scales getSpeed and is passed unscaled to presetGo.
     */
    private var speedPercent = 100

    private suspend fun command(camera: Entity?, speed: Int, command: String) {
        telemetryApi.command(
            camId = camera!!.extId,
            targetId = camera.telemetryId,
            speed = speed,
            command = command
        )
    }

    private fun getSpeed(value: Float): Int {
        // Takes the magnitude before rounding up, so at speedPercent 50 a value of 0.3 or -0.3
        // gives ceil(1.5) = 2. Full deflection at 100 gives 10.
        val speed = ceil(speedPercent / 100f * abs(value) * MAX_SPEED)
        return abs(speed).toInt()
    }

    override fun moveToPoint(): ClientApi.Telemetry.MoveToPoint? = object : ClientApi.Telemetry.MoveToPoint {
        override suspend fun moveToPoint(x: Float, y: Float) {
            // Needs init first; with entity still null, entity!! throws NullPointerException.
            telemetryApi.moveToPoint(entity!!.extId, entity!!.telemetryId, 1, x, y)
        }
    }

    override fun areaZoom(): ClientApi.Telemetry.AreaZoom? = object : ClientApi.Telemetry.AreaZoom {
        override suspend fun zoomArea(x: Float, y: Float, width: Float, height: Float) {
            telemetryApi.areaZoom(entity!!.extId, entity!!.telemetryId, 1, x, y, width, height)
        }
    }

    override fun presetManagement(): ClientApi.Telemetry.PresetManagement? = null

    override suspend fun presets(): Map<Int, String> {
        // associate keeps the last name when two presets share an id after toInt. A null entity or
        // null presets gives an empty map.
        val presets = entity?.presets?.associate { it.id.toInt() to it.name }
        return presets.orEmpty()
    }

    override suspend fun sessionRequest() {
    }

    override fun sessionUpdating(): Flow<Unit> {
        return kotlinx.coroutines.flow.flow {
            // no updates
        }
    }

    override fun init(cameraId: String, speedPercent: Int) {
        // first throws NoSuchElementException when no object has this id, leaving the previous
        // entity and speedPercent unchanged.
        entity = objectsOwner.objects.first { it.id == cameraId }
        this.speedPercent = speedPercent
    }

    override suspend fun presetGo(presetId: Int) {
        // Sends the stored percent itself, not a getSpeed result.
        telemetryApi.presetGo(entity!!.extId, entity!!.telemetryId, speedPercent, presetId)
    }

    override fun focus(): ClientApi.Telemetry.Focus? = null

    override fun autoSetting(dimension: TelemetryDimension): ClientApi.Telemetry.AutoSetting? = null

    override val hasFreeMoving: Boolean
        get() = false

    override fun zoom(): ClientApi.Telemetry.Zoom? = object : ClientApi.Telemetry.Zoom {
        override suspend fun move(value: Float) {
            val speed = getSpeed(value)
            // Zero or negative value picks ZOOM_OUT. A zero value also gives speed 0.
            val command = when {
                value > 0 -> CMD_ZOOM_IN
                else -> CMD_ZOOM_OUT
            }

            TelemetryActionWrapper(
                mode = TelemetryMoveMode.relative,
                actionStart = {
                    telemetryApi.command(entity?.extId ?: "", entity?.telemetryId ?: "", speed, command)
                },
                actionFinish = {}
            ).start()
        }
    }

    override fun iris(): ClientApi.Telemetry.Iris? = null

    override fun panTilt(): ClientApi.Telemetry.PanTilt? = object : ClientApi.Telemetry.PanTilt {
        override suspend fun movePanTilt(mode: TelemetryMoveMode, x: Float, y: Float) {
            val xAbs= abs(x)
            val yAbs= abs(y)
            // The larger axis sets the speed, so x 0.6 and y -0.2 at speedPercent 100 give ceil(6)
            // = 6.
            val value = max(xAbs, yAbs)
            val speed = getSpeed(value)
            // The strict comparisons mean equal magnitudes, such as x 0.5 and y 0.5, match no
            // branch and give the empty command.
            val command = when {
                x > 0 && x > yAbs -> CMD_RIGHT
                x < 0 && -x > yAbs -> CMD_LEFT
                y > 0 && y > xAbs -> CMD_UP
                y < x && -y > xAbs -> CMD_DOWN
                else -> ""
            }

            // Always sent as relative, whatever mode is passed, matching moveModes.
            TelemetryActionWrapper(
                mode = TelemetryMoveMode.relative,
                actionStart = {
                    telemetryApi.command(entity?.extId ?: "", entity?.telemetryId ?: "", speed, command)
                },
                actionFinish = {}
            ).start()
        }
    }

    /**
     * Only relative mode is listed.
     */
    override val moveModes: List<TelemetryMoveMode> = listOf(TelemetryMoveMode.relative)

    override fun hasTelemetry(cameraId: String): Boolean {
        // True only when a camera with this id exists and has a telemetryId. An unknown id gives
        // false rather than throwing as init does.
        return objectsOwner.objects.firstOrNull { it.id == cameraId }?.telemetryId != null
    }
}
