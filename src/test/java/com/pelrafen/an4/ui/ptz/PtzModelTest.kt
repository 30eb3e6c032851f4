package com.pelrafen.an4.ui.ptz

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer
import stubs.axxonnext.Telemetry

/**
 * PTZ control as the camera screen drives it: a session is taken on the camera's PTZ unit, and
 * moves, zoom and presets reach the server's unit.
 */
@RunWith(RobolectricTestRunner::class)
class PtzModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    private val server get() = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer

    private fun cameraId(name: String) = runBlocking(Dispatchers.IO) {
        App.component.clientProvider().getLast().first().configuration().cameras().first { it.name == name }.id
    }

    @Test
    fun movesZoomAndPresetsReachThePtzUnit() {
        val unit = Telemetry.unitOf(server.model.cameraByName("Parking"))
        val model = App.component.ptzModel()
        model.init(cameraId("Parking"))
        awaitMain { model.state.value!!.currentAction == null && model.state.value!!.pageJoystick }
        val state = model.state.value!!
        assertTrue(state.axisZoom && state.gesturePointMove && state.gestureAreaZoom)
        assertTrue(unit.session > 0)

        // Right at full tilt, scaled by the cursor speed (0.5).
        model.joystick(1f, 0f)
        awaitMain { unit.pan != 0f }
        assertEquals(0.5f, unit.pan, 1e-4f)

        model.zoom(1f)
        awaitMain { unit.zoom != 1f }
        assertEquals(2f, unit.zoom, 1e-4f)

        model.page(PtzPage.Presets)
        awaitMain { model.state.value!!.presets.isNotEmpty() }
        assertEquals(mapOf(1 to "Gate", 2 to "Barrier", 3 to "Far corner"), model.state.value!!.presets)
        model.goPreset(2)
        awaitMain { unit.zoom == 1f }
        assertEquals(floatArrayOf(unit.pan, unit.tilt).toList(), unit.positions[2]!!.take(2))

        // A new preset takes the first free number and the unit's position.
        model.addPreset("Lamp post")
        awaitMain { model.state.value!!.presets.size == 4 }
        assertEquals("Lamp post", model.state.value!!.presets[0])
        model.free()
    }

    @Test
    fun aCameraWithoutPtzGivesASessionError() {
        val model = App.component.ptzModel()
        model.init(cameraId("Lobby"))
        awaitMain { model.state.value!!.sessionRequestingError }
        assertEquals(null, model.state.value!!.currentAction)
    }
}
