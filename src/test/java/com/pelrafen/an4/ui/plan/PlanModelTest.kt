package com.pelrafen.an4.ui.plan

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class PlanModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun floorObjectsShowTheServersStatesAndAnActionChangesOne() {
        val model = App.component.planModel()
        val state = { model.state.value!! }
        model.init("")
        awaitMain { state().states.isNotEmpty() && state().items.isNotEmpty() && state().floorImage != null }
        assertEquals("Office", state().currentPlan?.name)
        assertEquals("Ground floor", state().currentFloor?.name)
        assertEquals(
            setOf("CAM:1", "CAM:2", "GRAY:1", "GRELE:1", "MACRO:3"),
            state().items.map { it.point.id }.toSet()
        )
        assertEquals("disarmed", state().states["GRAY:1"])

        // A camera plays its video and opens no action menu.
        model.onMapItemClick("CAM:1")
        awaitMain { state().liveCameraId == "CAM:1" && state().actions.isNotEmpty() }
        assertFalse(state().showActions)
        model.onMapClick()
        assertEquals("", state().liveCameraId)

        model.onMapItemClick("GRAY:1")
        awaitMain { state().showActions }
        assertEquals(listOf("Arm", "Disarm", "Restore"), state().actions.map { it.name })

        model.executeAction(state().actions.first { it.name == "Arm" })
        awaitMain { state().states["GRAY:1"] == "armed" }
        assertTrue(state().actionExecution is Loading.Success)
        assertFalse(state().showActions)
    }
}
