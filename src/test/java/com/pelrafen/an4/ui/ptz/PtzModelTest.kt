package com.pelrafen.an4.ui.ptz

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.ui.utils.JoyStick2D
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.showContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer
import stubs.axxonnext.Telemetry

/**
 * PTZ control as the camera screen drives it: a session is taken on the camera's PTZ unit, and
 * moves, zoom and presets reach the server's unit; the pad reports the directions it is moved in.
 */
@RunWith(RobolectricTestRunner::class)
class PtzModelTest {

    @get:Rule
    val compose = createEmptyComposeRule()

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

    /** The PTZ pad as the PTZ screen shows it: up is positive from touch-down on; its centre is still. */
    @Test
    fun theJoystickReportsUpAsPositiveWhileHeldAndItsCentreIsStill() {
        val moves = mutableListOf<Offset>()
        showContent {
            JoyStick2D(Modifier.size(200.dp).testTag("pad"), handle = {}, background = {}, onDrag = { x, y -> moves += Offset(x, y) })
        }.use {
            val pad = compose.onNodeWithTag("pad")
            pad.performTouchInput { down(center) }
            compose.mainClock.advanceTimeBy(100)
            pad.performTouchInput { up() }
            assertEquals(0f, moves.single().getDistance())
            compose.mainClock.advanceTimeBy(1_000)
            moves.clear()
            // A touch up and right of the centre, dragged on up and right and held.
            pad.performTouchInput {
                down(center + Offset(40f, -40f))
                moveBy(Offset(20f, -20f))
            }
            compose.mainClock.advanceTimeBy(1_000)
        }
        assertTrue(moves.size > 1 && moves.all { it.x > 0f && it.y > 0f })
    }
}
